package com.obsafen.uae

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class DrugDetailsBmdcGroupExpandListener(
    val details: DrugDetails
) : ExpandableListView.OnGroupExpandListener {

    internal var previousGroup = -1

    override fun onGroupExpand(groupPosition: Int) {
        if (groupPosition != previousGroup) {
            details.expandableListView!!.collapseGroup(previousGroup)
        }
        previousGroup = groupPosition

        when (groupPosition) {

            0, 1, 2, 3 -> {
                if(details.prefManager.isBmdcRestriction){
                    if(details.prefManager.getBmdcVerifiedStatus()!!.equals("0", ignoreCase = true)
                        && details.prefManager.isBmdcRestriction
                        && details.prefManager.occupation=="Doctor"){
                        details.expandableListView!!.collapseGroup(groupPosition)
                        details.showBMDCPopup()
                    }else if(details.prefManager.isBmdcRestriction && details.prefManager.occupation != "Doctor"){
                        details.expandableListView!!.collapseGroup(groupPosition)

                        val inflater: LayoutInflater = details.layoutInflater

                        val layout: View = inflater.inflate(R.layout.bmdc_access_message, null, false)

                        val builder = AlertDialog.Builder(details)
                        builder.setView(layout)


                        layout.findViewById<ImageView>(R.id.pop_image).setImageResource(
                            when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                                true ->R.drawable.ic_diploma
                                false -> R.drawable.generic_res
                            }
                        )

                        layout.findViewById<LinearLayout>(R.id.show_error).visibility = when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                            true -> View.VISIBLE
                            false -> View.GONE
                        }

                        layout.findViewById<TextView>(R.id.title).text = when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                            true -> details.resources.getString(R.string.user_title)
                            false -> details.resources.getString(R.string.generic_title)
                        }
                        layout.findViewById<TextView>(R.id.message).text =when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                            true -> "This feature is only available for BMDC verified doctor"
                            false -> details.resources.getString(R.string.gen_res_message)
                        }
                        layout.findViewById<Button>(R.id.ok_button).setOnClickListener(DrugDetailsBmdcAlertOkListener(this))
                        details.bmdcDialog = builder.create()
                        details.bmdcDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        details.bmdcDialog.show()
                    }
                }else if(!details.prefManager.isBmdcRestriction){
                    details.dbAdap!!.open()
                    val gen_res = details.dbAdap!!.CHECK_BMDC_RESTICTION(details.generic_id!!.toInt())
                    Log.e("gene", "${gen_res} and ${details.generic_id} ${details.prefManager.getBmdcVerifiedStatus()} and ${details.prefManager.isBmdcRestriction} and ${details.prefManager.occupation}")
                    details.dbAdap!!.close()
                    if(details.prefManager.getBmdcVerifiedStatus()!!.equals("0", ignoreCase = true)
                        && details.prefManager.BMDC_GEN_RES
                        && details.prefManager.occupation=="Doctor"
                        && gen_res){
                        details.expandableListView!!.collapseGroup(groupPosition)
                        details.showBMDCPopup()
                    }else if(details.prefManager.BMDC_GEN_RES && gen_res && details.prefManager.occupation != "Doctor"){
                        details.expandableListView!!.collapseGroup(groupPosition)

                        val inflater: LayoutInflater = details.layoutInflater

                        val layout: View = inflater.inflate(R.layout.bmdc_access_message, null, false)

                        val builder = AlertDialog.Builder(details)
                        builder.setView(layout)

                        layout.findViewById<ImageView>(R.id.pop_image).setImageResource(
                            when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                                true ->R.drawable.ic_diploma
                                false -> R.drawable.generic_res
                            }
                        )

                        layout.findViewById<LinearLayout>(R.id.show_error).visibility = when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                            true -> View.VISIBLE
                            false -> View.GONE
                        }

                        layout.findViewById<TextView>(R.id.title).text = when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                            true -> details.resources.getString(R.string.user_title)
                            false -> details.resources.getString(R.string.generic_title)
                        }
                        layout.findViewById<TextView>(R.id.message).text =when (details.prefManager.isBmdcRestriction || !details.prefManager.BMDC_GEN_RES) {
                            true -> "This feature is only available for BMDC verified doctor"
                            false -> details.resources.getString(R.string.gen_res_message)
                        }
                        layout.findViewById<Button>(R.id.ok_button).setOnClickListener(DrugDetailsGenRestrictionOkListener(this))

                        details.bmdcDialog = builder.create()
                        details.bmdcDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        details.bmdcDialog.show()

                    }

                }
            }
            else -> {}
        }
    }


}
