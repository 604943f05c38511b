package com.obsafen.uae

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class GenericDrugDetailsBmdcGroupExpandListener internal constructor(val drugDetails : GenericDrugDetails) : ExpandableListView.OnGroupExpandListener {

        internal var previousGroup = -1

        override fun onGroupExpand(groupPosition : Int) {

            if (groupPosition != previousGroup)
            // Collapse the expanded group
                drugDetails.expandableListView!!.collapseGroup(previousGroup)
            previousGroup = groupPosition

            when (groupPosition) {
                0, 1, 2, 3 -> {
                    val bmdcRestriction = drugDetails.prefManager!!.isBmdcRestriction
                    if (bmdcRestriction) {
                        if (drugDetails.prefManager!!.getBmdcVerifiedStatus()!!.equals("0", ignoreCase = true) && drugDetails.prefManager!!.isBmdcRestriction && drugDetails.prefManager!!.occupation == "Doctor") {
                            drugDetails.expandableListView!!.collapseGroup(groupPosition)
                            drugDetails.showBMDCPopup()
                        } else if (drugDetails.prefManager!!.isBmdcRestriction && drugDetails.prefManager!!.occupation != "Doctor") {
                            drugDetails.expandableListView!!.collapseGroup(groupPosition)

                            val alertLayout = drugDetails.layoutInflater.inflate(R.layout.bmdc_access_message, null, false)
                            val builder = AlertDialog.Builder(drugDetails)
                            builder.setView(alertLayout)
                            val popImage = alertLayout.findViewById<ImageView>(R.id.pop_image)
                            popImage.setImageResource(when {
                                drugDetails.prefManager!!.isBmdcRestriction -> R.drawable.ic_diploma
                                drugDetails.prefManager!!.BMDC_GEN_RES -> R.drawable.generic_res
                                else -> R.drawable.ic_diploma
                            })
                            val layout = alertLayout.findViewById<LinearLayout>(R.id.show_error)
                            layout.visibility = when {
                                drugDetails.prefManager!!.isBmdcRestriction -> View.VISIBLE
                                drugDetails.prefManager!!.BMDC_GEN_RES -> View.GONE
                                else -> View.VISIBLE
                            }
                            val title = alertLayout.findViewById<TextView>(R.id.title)
                            title.text = when {
                                drugDetails.prefManager!!.isBmdcRestriction -> drugDetails.resources.getString(R.string.user_title)
                                drugDetails.prefManager!!.BMDC_GEN_RES -> drugDetails.resources.getString(R.string.generic_title)
                                else -> drugDetails.resources.getString(R.string.user_title)
                            }
                            val message = alertLayout.findViewById<TextView>(R.id.message)
                            message.text = when {
                                drugDetails.prefManager!!.isBmdcRestriction -> "This feature is only available for BMDC verified doctor"
                                drugDetails.prefManager!!.BMDC_GEN_RES -> drugDetails.resources.getString(R.string.gen_res_message)
                                else -> "This feature is only available for BMDC verified doctor"
                            }
                            val ok_button = alertLayout.findViewById<Button>(R.id.ok_button)
                            ok_button.setOnClickListener(GenericDrugDetailsBmdcAlertOkListener(this))
                            drugDetails.bmdcDialog = builder.create()
                            drugDetails.bmdcDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            drugDetails.bmdcDialog.show()
                        }
                    } else {
                        // Check whether this generic is restricted for unverified users
                        drugDetails.dbAdap!!.open()
                        val genRestriction = drugDetails.dbAdap!!.CHECK_BMDC_RESTICTION(drugDetails.generic_id!!.toInt())
                        drugDetails.dbAdap!!.close()
                        if (drugDetails.prefManager!!.getBmdcVerifiedStatus()!!.equals("0", ignoreCase = true) && drugDetails.prefManager!!.BMDC_GEN_RES && drugDetails.prefManager!!.occupation == "Doctor" && genRestriction) {
                            drugDetails.expandableListView!!.collapseGroup(groupPosition)
                            drugDetails.showBMDCPopup()
                        } else if (drugDetails.prefManager!!.BMDC_GEN_RES && genRestriction && drugDetails.prefManager!!.occupation != "Doctor") {
                            drugDetails.expandableListView!!.collapseGroup(groupPosition)

                            val alertLayout = drugDetails.layoutInflater.inflate(R.layout.bmdc_access_message, null, false)
                            val builder = AlertDialog.Builder(drugDetails)
                            builder.setView(alertLayout)
                            val popImage = alertLayout.findViewById<ImageView>(R.id.pop_image)
                            popImage.setImageResource(when {
                                drugDetails.prefManager!!.isBmdcRestriction -> R.drawable.ic_diploma
                                drugDetails.prefManager!!.BMDC_GEN_RES -> R.drawable.generic_res
                                else -> R.drawable.ic_diploma
                            })
                            val layout = alertLayout.findViewById<LinearLayout>(R.id.show_error)
                            layout.visibility = when {
                                drugDetails.prefManager!!.isBmdcRestriction -> View.VISIBLE
                                drugDetails.prefManager!!.BMDC_GEN_RES -> View.GONE
                                else -> View.VISIBLE
                            }
                            val title = alertLayout.findViewById<TextView>(R.id.title)
                            title.text = when {
                                drugDetails.prefManager!!.isBmdcRestriction -> drugDetails.resources.getString(R.string.user_title)
                                drugDetails.prefManager!!.BMDC_GEN_RES -> drugDetails.resources.getString(R.string.generic_title)
                                else -> drugDetails.resources.getString(R.string.user_title)
                            }
                            val message = alertLayout.findViewById<TextView>(R.id.message)
                            message.text = when {
                                drugDetails.prefManager!!.isBmdcRestriction -> "This feature is only available for BMDC verified doctor"
                                drugDetails.prefManager!!.BMDC_GEN_RES -> drugDetails.resources.getString(R.string.gen_res_message)
                                else -> "This feature is only available for BMDC verified doctor"
                            }
                            val ok_button = alertLayout.findViewById<Button>(R.id.ok_button)
                            ok_button.setOnClickListener(GenericDrugDetailsGenRestrictionOkListener(this))
                            drugDetails.bmdcDialog = builder.create()
                            drugDetails.bmdcDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            drugDetails.bmdcDialog.show()
                        }
                    }
                }
            }
        }
    }
