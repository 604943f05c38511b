/*
 * Shows a one-target Spotlight tour around the therapeutic_view inside the activity's expandable
 * list, then opens a dialog listing the indications that the data adapter reports as available.
 * run() measures the view's window position and size, centres a circle on it and stores the
 * started Spotlight on activity.spotlight. The spotlight-level listener carries all the behaviour:
 * it expands group 0 while the tour runs, then in onEnded filters indicationName, builds the
 * dialog, stores it on activity.therapiticClassDialog and collapses group 0. A click hands the
 * chosen indication to forWard for DPIndicationDetailsActivity.
 */
package com.obsafen.plus.dpactivity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ListView
import android.widget.TextView

import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

/**
 * indicationName holds the candidate indications; only those for which IS_INDICATION_AVAILABLE
 * returns true reach the dialog.
 */
internal class DPBrandDetailsIndicationSpotlightRunnable(
    private val activity: DPBrandDetailsActivity,
    private val indicationName: Array<String>
) : Runnable {
    override fun run() {
       try {
            // getLocationInWindow fills this array as [x, y] of the view's top-left corner in
            // window coordinates.
            val location = IntArray(2)

            activity.findViewById<ExpandableListView>(R.id.expandableListView)
                .findViewById<View>(R.id.therapeutic_view).getLocationInWindow(location)
            // The centre is the corner plus half the size. For example, a corner at (100, 400)
            // with width 60 and height 40 gives targetX 130 and targetY 420.
            val targetX = location[0] + activity.findViewById<ExpandableListView>(R.id.expandableListView).findViewById<View>(
                R.id.therapeutic_view
            ).width / 2f
            val targetY = location[1] + activity.findViewById<ExpandableListView>(R.id.expandableListView)
                .findViewById<View>(R.id.therapeutic_view).height / 2f

            // The circle radius is the view height plus 3 (40 gives 43). The text is anchored at x
            // 50 and 300 above the centre, so targetY 420 puts it at y 120.
            val target = SimpleTarget.Builder(activity)
                .setPoint(targetX, targetY)
                .setShape(Circle((activity.findViewById<ExpandableListView>(R.id.expandableListView).findViewById<View>(R.id.therapeutic_view).height + 3).toFloat())
                ) // radius of circle
                .setTitle("Read Indications details")
                .setDescription("Click this icon to view indications\nlist")
                .setOverlayPoint(50f, targetY - 100 - 200)
                .setOnSpotlightStartedListener(object : OnTargetStateChangedListener<SimpleTarget> {
                    // These target-level callbacks do nothing, so all the behaviour lives in the
                    // spotlight-level listener below.
                    override fun onStarted(target: SimpleTarget) {}
                    override fun onEnded(target: SimpleTarget) {}
                })
                .build()




            activity.spotlight =
                Spotlight.with(activity)
                    .setTargets(target )
                    .setDuration(1000L)
                    .setOverlayColor(R.color.transparent)
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                        // Group 0 stays expanded while the tour runs and is collapsed again in
                        // onEnded or in the outer catch.
                        override fun onStarted() {
                            activity.findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(0)
                        }

                        override fun onEnded() {
                            // The view is inflated with no parent because the AlertDialog takes it
                            // as its content.
                            val dialogView = activity.layoutInflater.inflate(R.layout.therapitic_class_choser, null)

                            val drugListView = dialogView.findViewById<ListView>(R.id.therapitic_list_show)
                            val errorMsg = dialogView.findViewById<View>(R.id.no_indications);

                            val alert = AlertDialog.Builder(activity)
                            alert.setView(dialogView)

                            val popUpTitle = dialogView.findViewById<TextView>(R.id.popup_title);
                            popUpTitle.text = "Select Indication for Details";

                            val indicationFinalArray = ArrayList<String>()

                            // The data adapter is opened and closed once per name. If the
                            // availability check throws, the name is skipped and close still runs.
                            for(i in indicationName.indices) {
                                activity.dataAdapter.open()
                                try {
                                    val free = activity.dataAdapter.IS_INDICATION_AVAILABLE(indicationName.get(i))
                                    if (free) {
                                    indicationFinalArray.add(indicationName.get(i))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                activity.dataAdapter.close()
                            }

                            // no available indication: show the error message instead of the list
                            if(indicationFinalArray.size == 0){
                                errorMsg.visibility = View.VISIBLE;
                                drugListView.visibility = View.GONE;
                            }

                            // The adapter is built even when the filtered list is empty. In that
                            // case the list view is hidden, so only the error view shows.
                            val adapter: ArrayAdapter<String> = ArrayAdapter(
                                activity,
                                android.R.layout.simple_list_item_1,
                                android.R.id.text1,
                                indicationFinalArray
                            )

                            drugListView.adapter = adapter

                            // position indexes indicationFinalArray, which backs the adapter, so
                            // it matches the row the user tapped.
                            drugListView.onItemClickListener =
                                AdapterView.OnItemClickListener { adapter, v, position, arg3 ->
                                    val intent = HashMap<String,String>();
                                    // The chosen indication is passed under the key "ind_in", and
                                    // to_finish = false is given to forWard.
                                    intent.put("ind_in",indicationFinalArray.get(position));
                                    forWard(activity,DPIndicationDetailsActivity(),intent,to_finish = false);

                                    }

                            activity.therapiticClassDialog = alert.create()
                            // The window is asserted non-null after create(), and its background
                            // is made transparent so only the inflated layout is visible.
                            activity.therapiticClassDialog.window!!
                                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            activity.therapiticClassDialog.show()
                            activity.findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(0)
                        }
                    })
            activity.spotlight.start()

       } catch (e: Exception) {
           // If measuring or building the tour throws, no spotlight or dialog appears, and group 0
           // is collapsed so the list is not left expanded.
           activity.findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(0)
       }
    }


}
