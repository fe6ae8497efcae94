/*
 * The first addTab selects tab 0, so the listener shows home during onCreate. show() hides the
 * other tab's page in the same transaction and shows the chosen one, creating it on first
 * selection with its path as tag.
 */
package app

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.qz.xingchen.R
import com.zm.common.BaseActivity
import com.zm.common.router.KueRouter
import com.zm.module.task.component.ActiveFragment
import configs.H5_URL

/**
 * The launcher: the home and task tabs at the bottom; each tab keeps its page while the other shows.
 */
class MainActivity : BaseActivity() {
    /**
     * Index 0 is home and 1 is task; the paths double as fragment tags, so 1 - position names the
     * other tab.
     */
    private val paths = arrayOf("/module_flavors/home", "/module_task/active")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabs = findViewById<TabLayout>(R.id.tabs)
        // Added before the tabs, so the selection made by the first addTab reaches show().
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabs.addTab(tabs.newTab().setText(R.string.tab_home))
        tabs.addTab(tabs.newTab().setText(R.string.tab_task))
    }

    private fun show(position: Int) {
        KueRouter.tabLocation = paths[position]
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag(paths[1 - position])?.let { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(paths[position])
        if (page != null) {
            transaction.show(page)
        } else if (position == 0) {
            transaction.add(R.id.container, KueRouter.build(paths[0]), paths[0])
        } else {
            val task = ActiveFragment()
            // The task page receives its address as the "url" argument, which its generated
            // injector reads.
            task.arguments = Bundle().apply { putString("url", H5_URL) }
            transaction.add(R.id.container, task, paths[1])
        }
        transaction.commit()
    }
}
