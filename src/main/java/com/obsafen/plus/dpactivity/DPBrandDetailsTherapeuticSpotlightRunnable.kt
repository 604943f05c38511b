/*
 * Runs the therapeutic-class Spotlight tour over therapeutic_view and then shows a dialog listing
 * every entry of ts. The target geometry matches the indication runnable: circle centre at the
 * view's centre, radius equal to height + 3, text at x 50 and 300 above the centre. While the tour
 * runs, group 9 of the expandable list is expanded. When it ends, the preference flag is set, the
 * dialog is built and shown, and group 9 is collapsed. A tap dismisses the dialog and passes the
 * matching name and id from ts and tsv to forWard for DPGenericActivity.
 */
package com.obsafen.plus.dpactivity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ListView

import androidx.appcompat.app.AlertDialog

import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

/**
 * ts and tsv are parallel arrays: ts supplies the visible names and tsv the ids at the same index.
 * tsv must be at least as long as ts, or a tap on a late row throws.
 */
internal class DPBrandDetailsTherapeuticSpotlightRunnable(
    private val activity: DPBrandDetailsActivity,
    private val ts: Array<String>,
    private val tsv: Array<String>
) : Runnable {

    override fun run() {
        try {
            val location = IntArray(2)

            // For example, a corner at (20, 600) with height 50 and width 50 gives a centre of
            // (45, 625) and a radius of 53.
            activity.findViewById<ExpandableListView>(R.id.expandableListView)
                .findViewById<View>(R.id.therapeutic_view).getLocationInWindow(location)
            val targetX = location[0] + activity.findViewById<ExpandableListView>(R.id.expandableListView)
                .findViewById<View>(R.id.therapeutic_view).width / 2f
            val targetY = location[1] + activity.findViewById<ExpandableListView>(R.id.expandableListView)
                .findViewById<View>(R.id.therapeutic_view).height / 2f

            val target = SimpleTarget.Builder(activity)
                .setPoint(targetX, targetY)
                .setShape(Circle((activity.findViewById<ExpandableListView>(R.id.expandableListView).findViewById<View>(R.id.therapeutic_view).height + 3).toFloat()
                )
                ) // radius of circle
                .setTitle("Therapeutic Class Drugs")
                .setDescription("Click this icon to view the other \ngenerics of therapeutic class")
                .setOverlayPoint(50f, targetY - 100 - 200)
                .setOnSpotlightStartedListener(object : OnTargetStateChangedListener<SimpleTarget> {
                    override fun onStarted(target: SimpleTarget) {}
                    override fun onEnded(target: SimpleTarget) {}
                }).build()

            activity.spotlight =
                Spotlight.with(activity)
                    .setTargets(target)
                    .setDuration(1000L)
                    .setOverlayColor(R.color.transparent)
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                        override fun onStarted() {
                            // Group 9 stays expanded only during the tour; onEnded and the outer
                            // catch collapse it.
                            activity.findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(9)
                        }

                        override fun onEnded() {
                            // The flag is recorded before any dialog work, so it stays set even if
                            // showing the dialog fails below.
                            activity.prefManager.setIS_THERAPEUTIC_SHOWN(true)
                            val dialogView = activity.layoutInflater.inflate(R.layout.therapitic_class_choser, null)
                            val drugListView = dialogView.findViewById<ListView>(R.id.therapitic_list_show)

                            val alert = AlertDialog.Builder(activity)
                            alert.setView(dialogView)
                            // Unlike the indication dialog, ts is listed without any availability
                            // filtering.
                            val adapter: ArrayAdapter<String> = ArrayAdapter(
                                activity,
                                android.R.layout.simple_list_item_1,
                                android.R.id.text1,
                                ts
                            )

                            try {
                                drugListView.adapter = adapter
                                // The listener dismisses activity.therapiticClassDialog. That
                                // field is assigned further down, before the dialog is shown, so
                                // it is set by the time a row can be tapped.
                                drugListView.onItemClickListener =
                                    AdapterView.OnItemClickListener { adapter, v, position, arg3 ->
                                        activity.therapiticClassDialog.dismiss()
                                        val intent = HashMap<String,String>();
                                        // The name and id are read at the same position, which
                                        // relies on ts and tsv being aligned.
                                        intent.put("therapitic_name",ts[position]);
                                        intent.put("therapitic_id",tsv[position]);
                                        forWard(activity,DPGenericActivity(),intent,to_finish = false);

                                    }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The created dialog is kept on the activity, where the click listener
                            // above reads it.
                            activity.therapiticClassDialog = alert.create()

                            activity.therapiticClassDialog.window!!
                                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // A failure in show() is only printed, so the collapse that follows
                            // still runs.
                            try {
                                activity.therapiticClassDialog.show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            activity.findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(9)
                        }
                    })
            activity.spotlight.start()
        } catch (e: Exception) {
            // If the tour cannot be measured or built, group 9 is collapsed and nothing further is
            // shown.
            activity.findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(
                9
            )
        }
    }

}
