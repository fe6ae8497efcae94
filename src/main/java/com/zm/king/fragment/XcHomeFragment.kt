/*
 * Sets up the home screen. It initialises the music player with caching off and lays the cards out
 * in a horizontal RecyclerView, with card scaling that starts at the first card. A tap on the
 * bottom bar routes to the breathing screen. loadData asks the shared view model for all data, and
 * on each emission it picks one item per category, in category order, and passes the list to the
 * adapter.
 */
package com.zm.king.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.MyApplication
import com.alibaba.android.arouter.facade.annotation.Route
import com.mediamain.android.card.CardScaleHelper
import com.mediamain.android.model.HomeData
import com.mediamain.android.model.HomeItem
import com.mediamain.android.player.MusicPlayer
import com.qz.xingchen.R
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.king.adapter.XcHomeAdapter
import com.zm.king.model.XcViewModel

@Route(path = "/module_flavors/home")
class XcHomeFragment : BaseFragment() {

    private val viewModelLazy = lazy { ViewModelProvider(BaseActivity.getActivity()).get(XcViewModel::class.java) }
    private val viewModel by viewModelLazy
    private val adapterLazy = lazy { XcHomeAdapter() }
    private val adapter by adapterLazy

    /**
     * The adapter receives this same list object, and each emission appends to it.
     */
    private var items = mutableListOf<HomeItem>()

    private fun loadData() {
        viewModel.getAllInfo()
        viewModel.xcHomeLiveData.observe(this,object :Observer<HomeData>{
            override fun onChanged(xcHomeXml: HomeData) {
                xcHomeXml.categories().forEach {
                    // Takes the first item whose categoryId equals the category's id; if a
                    // category has no such item, get(0) throws.
                    items.add(xcHomeXml.items().filter { item -> item.categoryId()==it.id() }.get(0))
                }
                adapter.updateList(items)
            }
        })

    }

    private fun initPlayer(){
        // Skipped when MyApplication.getInstance() returns null.
        MyApplication.getInstance()?.let { MusicPlayer.init(it).setCacheEnabled(false).apply() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xc_fragment_home, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        initPlayer()

        view?.findViewById<RecyclerView>(R.id.rv_home)?.apply {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL,false)
            val cardScaleHelper = CardScaleHelper()
            cardScaleHelper.setCurrentItemPos(0)
            cardScaleHelper.attachToRecyclerView(this)
            adapter = this@XcHomeFragment.adapter


        }

        view?.findViewById<ConstraintLayout>(R.id.cl_bottom)?.setOnClickListener {
            router.push("/module_flavors/breath")
        }

        loadData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
