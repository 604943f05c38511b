/*
 * Shows the stored notifications in a list, or a placeholder image and text when there are none.
 * onCreateView opens NotificationDatabaseAdapter, reads all rows, calls updateShowStatus, binds
 * the rows to NotificationListAdapter and closes the database, in that order. newInstance packs
 * two strings into the fragment arguments, and onCreate reads them back.
 */
package com.obsafen.uae.notification_utils

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.adapter.NotificationListAdapter
import com.obsafen.uae.db.NotificationDBHelper
import com.obsafen.uae.db.NotificationDatabaseAdapter

/**
 * A simple [Fragment] subclass.
 * Use the [NotificationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NotificationFragment : Fragment() {
    /**
     * Set from the arguments in onCreate; stays null when the fragment was created without
     * arguments.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var clearAll: ImageView? = null
    /**
     * Replaced by the database read in onCreateView; the list adapter is handed this same list
     * object.
     */
    private var notificationDBHelpers = ArrayList<NotificationDBHelper>()
    private var notificationList: ListView? = null
    private var notificationListAdapter: NotificationListAdapter? = null
    lateinit var noNotification:ImageView
    lateinit var noNotificationText:TextView

    lateinit  var prefManager: PrefManager
    lateinit var databaseAdapter: NotificationDatabaseAdapter
    internal var t: Thread? = null
    internal var progressDialog: ProgressDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        // The !! calls throw if the fragment has no host activity or context at this point.
        prefManager = PrefManager(activity!!)
        databaseAdapter = NotificationDatabaseAdapter(context!!)
        notificationList = view.findViewById<ListView>(R.id.notification_list)
        noNotificationText = view.findViewById<TextView>(R.id.no_notification_text)
        noNotification = view.findViewById<ImageView>(R.id.notification_no_image)

        // The read and updateShowStatus must both run between open and close. The rows are read
        // before updateShowStatus is called.
        databaseAdapter.open()
        notificationDBHelpers = databaseAdapter.getAllNotification()
        databaseAdapter.updateShowStatus()
        notificationListAdapter = NotificationListAdapter(
            context!!,
            notificationDBHelpers,
            activity!!
        )

        notificationList?.adapter = notificationListAdapter
        databaseAdapter.close()

        // An empty result shows both placeholder views; otherwise both are hidden so only the list
        // is visible.
        if(notificationDBHelpers.size == 0) {
            noNotification.visibility = View.VISIBLE
            noNotificationText.visibility = View.VISIBLE
        }else {
            noNotificationText.visibility = View.GONE
            noNotification.visibility = View.GONE
        }

        return view
    }





    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"



        /**
         * Arguments set here are restored along with the fragment, so onCreate sees the same two
         * strings after recreation.
         */
        fun newInstance(param1: String, param2: String): NotificationFragment {
            val fragment = NotificationFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }


    }


}
