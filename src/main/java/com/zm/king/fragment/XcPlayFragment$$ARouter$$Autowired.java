/*
 * BaseFragment finds this class by name; inject copies the int argument cid into channelId,
 * keeping its value if absent.
 */
package com.zm.king.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class XcPlayFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    XcPlayFragment substitute = (XcPlayFragment)target;
    substitute.channelId = substitute.getArguments().getInt("cid", substitute.channelId);
  }
}
