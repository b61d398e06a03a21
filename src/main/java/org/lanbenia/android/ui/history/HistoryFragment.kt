/*
 * Shows stored history entries newest first in a list that an ObjectBox query subscription keeps
 * current. initView opens the box and builds the descending query before the list is set up,
 * because the subscription in initRecyclerView runs that query. Removing an entity, one at a time
 * from the adapter or all at once via the shared HomeViewModel flag, changes the box, and the
 * subscription then hands the new list to the adapter. Back presses are passed to HomeViewModel.
 */
package org.lanbenia.android.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.kotlin.boxFor
import io.objectbox.kotlin.query
import io.objectbox.query.Query
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.lanbenia.android.R
import org.lanbenia.android.data.model.HistoryEntity
import org.lanbenia.android.data.model.HistoryEntity_
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.ObjectBox
import org.lanbenia.android.ui.adapter.HistoryAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.ui.dialog.RatingExitDialog
import org.lanbenia.android.ui.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HistoryFragment : BaseFragment() {

    private val homeViewModel by sharedViewModel<HomeViewModel>()

    private lateinit var historyAdapter: HistoryAdapter
    private var historyBox: Box<HistoryEntity>? = null
    private var historyQuery : Query<HistoryEntity>? = null
    private var subscription : DataSubscription? = null
    private var navOptionSlide: NavOptions? = null

    companion object {
        fun newInstance() = HistoryFragment()
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so it intercepts back presses only
        // while this fragment is at least started, and reports 2 to the shared view model.
        requireActivity().onBackPressedDispatcher.addCallback(this){
            homeViewModel.setOnFragmentBack(2)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observes the shared delete flag for the current view's lifecycle; after clearing, the
        // flag is reset to false so the same request is not acted on again.
        homeViewModel.mDeleteHistory.observe(viewLifecycleOwner, Observer {
            if(it){
                // Clearing the box makes the query subscription deliver an empty list to the
                // adapter.
                historyBox!!.removeAll()
                // The rating dialog is built only while ratingCount is 0 or 1.
                if(requireContext().baseConfig.ratingCount < 2)
                    RatingExitDialog(requireActivity(),firebaseAnalytics){
                    }
                homeViewModel.setDeleteHistory(false)
            }
        })
    }

    override fun initView() {
        navOptionSlide = NavOptions.Builder().setEnterAnim(R.anim.fade_in).setExitAnim(R.anim.fade_out).build()
        initBox()
        initRecyclerView()
    }

    private fun initBox() {
        historyBox = ObjectBox.boxStore.boxFor()
        // Sorting by dateCal descending puts the newest entry at the top of the list.
        historyQuery = historyBox!!.query {
            orderDesc(HistoryEntity_.dateCal)
        }
    }

    private fun initRecyclerView() {
        historyAdapter = HistoryAdapter(requireContext(),{

        },{ entity ->
            historyBox!!.remove(entity)
        })

        view!!.findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = historyAdapter
        }

        // Delivers the query result on the main thread, once on subscribe and again after each
        // change to the box, replacing the adapter's whole list.
        subscription = historyQuery!!.subscribe().on(AndroidScheduler.mainThread()).observer(object : DataObserver<MutableList<HistoryEntity>>{
            override fun onData(data: MutableList<HistoryEntity>) {
                historyAdapter.submitList(data)
            }
        })
    }

    override fun onDestroyView() {
        // Cancelling here stops query results from reaching the adapter of a destroyed view.
        subscription?.cancel()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {

    }

    override fun loadAdmobConfig() {

    }

    override fun loadFbConfig() {

    }

}
