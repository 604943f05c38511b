package com.obsafen.uae

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

internal class DrugDetailsTherapeuticSpotlightRunnable(
    val details: DrugDetails,
    val ts: Array<String>,
    val tsv: Array<String>
) : Runnable {

    override fun run() {

        val location = IntArray(2)
        details.expandableListView!!.findViewById<View>(R.id.therapeutic_view).getLocationInWindow(location)

        val x = location[0].toFloat() + details.expandableListView!!.findViewById<View>(R.id.therapeutic_view).width / 2f
        val y = location[1].toFloat() + details.expandableListView!!.findViewById<View>(R.id.therapeutic_view).height / 2f

        val firstTarget = SimpleTarget.Builder(details)
            .setPoint(x, y)
            .setShape(Circle(details.expandableListView!!.findViewById<View>(R.id.therapeutic_view).height + 3f))
            .setTitle("Therapeutic Class Drugs")
            .setDescription("Click this icon to view the other \ngenerics of therapeutic class")
            .setOverlayPoint(50f, y - 100f - 200f)
            .setOnSpotlightStartedListener(object : OnTargetStateChangedListener<SimpleTarget> {
                override fun onStarted(target: SimpleTarget) {}

                override fun onEnded(target: SimpleTarget) {}
            })
            .build()

        details.spotlight = Spotlight.with(details)
            .setTargets(firstTarget)
            .setDuration(1000L)
            .setOverlayColor(R.color.transparent)
            .setClosedOnTouchedOutside(true)
            .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                override fun onStarted() {
                    details.expandableListView!!.expandGroup(9)
                }

                override fun onEnded() {

                    details.prefManager.isDdTutorial = true

                    val inflater = details.layoutInflater
                    val alertLayout = inflater.inflate(R.layout.therapitic_class_choser, null)
                    val tListShow = alertLayout.findViewById<ListView>(R.id.therapitic_list_show)

                    val builder = AlertDialog.Builder(details)
                    builder.setView(alertLayout)

                    val arr_Adapter = ArrayAdapter(
                        details,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1, ts
                    )
                    try {
                        tListShow.adapter = arr_Adapter
                        tListShow.onItemClickListener =
                            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, arg2: Int, _: Long ->
                                details.therapiticClassDialog.dismiss()
                                details.changeActivityByTherapiticClass(
                                    ts[arg2], tsv[arg2])
                            }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    details.therapiticClassDialog = builder.create()
                    details.therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    try {
                        details.therapiticClassDialog.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    details.expandableListView!!.collapseGroup(9)
                    details.viewAdd()


                }
            })

        details.spotlight.start()

    }


}
