/*
 * BaseFragment finds this class by name; inject copies the string argument url into url, keeping
 * its value if absent.
 */
package com.zm.module.task.component;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ActiveFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ActiveFragment substitute = (ActiveFragment)target;
    substitute.url = substitute.getArguments().getString("url", substitute.url);
  }
}
