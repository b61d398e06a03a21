/*
 * Lets the user choose which shortcut items go into a notification and whether that notification
 * is shown. initView first fills listNotification through initList, builds two adapters through
 * initRecyclerView, then splits the items by isChecked into an available list and an added list.
 * Tapping an item in either list moves it to the other one and flips its isChecked. The switch
 * value lives in stateNotification, and the choices are written to baseConfig only in
 * checkOnBackPressed. That method runs from both the toolbar back icon and the system back button,
 * and it lets the user leave only when exactly four items are added.
 */
package org.lanbenia.android.ui.setting.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConvertNotification
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.toast
import org.lanbenia.android.helper.ID_NOTIFICATION
import org.lanbenia.android.helper.NotificationHelper
import org.lanbenia.android.ui.adapter.NotificationAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalTextViewMedium

class NotificationFragment : BaseFragment() {

    private lateinit var notificationAdapter: NotificationAdapter
    private lateinit var notificationAdapterAdded: NotificationAdapter
    /**
     * Holds the saved or default items. It is read only once, when initView splits it into the two
     * lists below.
     */
    private var listNotification: MutableList<ConvertNotification> = arrayListOf()
    private var notificationList: MutableList<ConvertNotification> = arrayListOf()
    private var notificationListAdded: MutableList<ConvertNotification> = arrayListOf()
    /**
     * Mirrors the toolbar switch. It is written to baseConfig only when the user tries to leave.
     */
    private var stateNotification: Boolean = false

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(
            R.layout.fragment_notification,
            container,
            false
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as lifecycle owner sends every system back press to
        // checkOnBackPressed. The callback stays enabled, so back does nothing more than show a
        // toast until four items are added.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            checkOnBackPressed()
        }
    }

    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<CalTextViewMedium>(R.id.tv_toolbar_name).text = getString(R.string.notification)

        requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<SwitchCompat>(R.id.swc_notification).beVisible()
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<SwitchCompat>(R.id.swc_notification).isChecked = requireContext().baseConfig.notificationState
        // Read after isChecked is set from baseConfig, so it starts from the saved state. The
        // listener is attached afterwards, so that first assignment never reaches the listener.
        stateNotification = requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<SwitchCompat>(R.id.swc_notification).isChecked
        // Order matters: initList must fill listNotification before the split below, and
        // initRecyclerView must create the lateinit adapters before submitList is called.
        initList()
        initRecyclerView()

        // With the defaults, calculator, area, volume and weight are marked checked and go to the
        // added list, and the other six stay here.
        notificationList = listNotification.filter { it.isChecked == false }.toMutableList()
        notificationListAdded = listNotification.filter { it.isChecked == true }.toMutableList()
        // The adapters get the same list objects that the click lambdas in initRecyclerView later
        // change in place.
        notificationAdapterAdded.submitList(notificationListAdded)
        notificationAdapter.submitList(notificationList)

        requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<SwitchCompat>(R.id.swc_notification).setOnCheckedChangeListener { _, isChecked ->
                stateNotification = isChecked
            }
    }

    override fun loadAdmobConfig() {
    }

    override fun loadFbConfig() {
    }

    override fun onClick(v: View?) {
        // The !! throws if a null view is ever passed in.
        when (v!!.id) {
            R.id.img_back -> {
                checkOnBackPressed()
            }
        }
    }

    private fun checkOnBackPressed() {
        // Saved before the size check, so the switch state is kept even when leaving is refused.
        requireContext().baseConfig.notificationState = stateNotification
        // Only exactly four passes. For example, three or five added items both fall through to
        // the toast.
        if (notificationListAdded.size == 4) {
            // Stored as available items followed by added items. Each item's isChecked records its
            // side, so on the next visit initView can split them again.
            requireContext().baseConfig.listNotification = (notificationList + notificationListAdded).toMutableList()
            // A notification with the chosen items is posted only when the switch is on. Turning
            // it off removes the one posted before.
            if (stateNotification) {
                NotificationHelper.notifyNotification(
                    requireContext(),
                    NotificationHelper.buildNotificationGoingApp(requireContext(), notificationListAdded)
                )
            } else NotificationManagerCompat.from(requireContext()).cancel(ID_NOTIFICATION)
            // Passing false pops back to settingFragment and keeps it on screen.
            requireView().findNavController().popBackStack(R.id.settingFragment, false)
        } else requireContext().toast("Please add 4 item to show notification")
    }

    private fun initRecyclerView() {
        // Nothing here limits how many items can be added; the count of four is enforced only in
        // checkOnBackPressed.
        notificationAdapter = NotificationAdapter(requireContext()) {
            it.isChecked = true
            notificationList.remove(it)
            notificationListAdded.add(it)
            // Both adapters are refreshed because the item leaves one list and joins the other.
            notificationAdapter.notifyDataSetChanged()
            notificationAdapterAdded.notifyDataSetChanged()
        }

        // Works the same way in reverse: the tapped item is unchecked and moved back to the
        // available list.
        notificationAdapterAdded = NotificationAdapter(requireContext()) {
            it.isChecked = false
            notificationListAdded.remove(it)
            notificationList.add(it)
            notificationAdapter.notifyDataSetChanged()
            notificationAdapterAdded.notifyDataSetChanged()
        }

        with(requireView().findViewById<RecyclerView>(R.id.rv_notification)) {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = notificationAdapter
        }

        with(requireView().findViewById<RecyclerView>(R.id.rv_notification_added)) {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = notificationAdapterAdded
        }
    }

    private fun initList() {
        // A missing or empty saved list leads to the ten built-in items. Only the first four are
        // marked checked, which matches the four that checkOnBackPressed requires.
        if (requireContext().baseConfig.listNotification.isNullOrEmpty()) {
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.calculator),
                    sourceImage = R.drawable.ic_vector_calculator,
                    isChecked = true
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.area),
                    sourceImage = R.drawable.ic_vector_area,
                    isChecked = true
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.volume),
                    sourceImage = R.drawable.ic_vector_volume,
                    isChecked = true
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.weight),
                    sourceImage = R.drawable.ic_vector_weight,
                    isChecked = true
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.data),
                    sourceImage = R.drawable.ic_vector_data
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.length),
                    sourceImage = R.drawable.ic_vector_length
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.temperature),
                    sourceImage = R.drawable.ic_vector_temp
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.bmi),
                    sourceImage = R.drawable.ic_vector_bmi
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.currency),
                    sourceImage = R.drawable.ic_vector_money
                )
            )
            listNotification.add(
                ConvertNotification(
                    name = getString(R.string.age),
                    sourceImage = R.drawable.ic_vector_age
                )
            )
        } else {
            // A saved list replaces the field with a new mutable list, and its order and isChecked
            // flags come from the last successful exit.
            listNotification = requireContext().baseConfig.listNotification.toMutableList()
        }
    }
}
