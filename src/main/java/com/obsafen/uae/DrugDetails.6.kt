package com.obsafen.uae

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.uae.db.Drugs

class DrugDetails : AppCompatActivity() {

    // One flag per section: set to 1 once the section's child view has been filled
    private var loadedSections: ArrayList<Int>? = null
    internal var packsize: String? = null
    private var nprice: String? = null
    lateinit var therapeuticView: ImageView

    internal val t_class: List<String>
        get() {
            val therapeuticClass: MutableList<String> = mutableListOf()
            var therapUrl = ""
            var therapLink = ""
            if (drugs!![0].therapeutic != null && !drugs!![0].therapeutic!!.isEmpty() && drugs!![0].therapeutic!= "null")
                therapeuticClass.add(drugs!![0].therapeutic!!)

            if (drugs!![0].mpharm != null && !drugs!![0].mpharm!!.isEmpty() && drugs!![0].mpharm != "null")
                therapeuticClass.add(drugs!![0].mpharm!!)

            if (drugs!![0].pharm != null && !drugs!![0].pharm!!.isEmpty() && drugs!![0].pharm != "null")
                therapeuticClass.add(drugs!![0].pharm!!)

            if (therapeuticClass.size == 0 && drugs!![0].atc!= null && !drugs!![0].atc!!.isEmpty() && drugs!![0].atc!= "null")
                therapeuticClass.add("ATC classification: " + drugs!![0].atc!!)

            val atcc = drugs!![0].atc
            if (atcc != null && atcc.length > 0) {
                therapUrl = ",https://www.whocc.no/atc_ddd_index/?code=$atcc"
                therapLink = ",Please Click here for more details"
            }

            var knownDrugUrl=""
            var knownDrugLink=""
            if (drugs!![0].known_drug != null && drugs!![0].known_drug!!.length > 0) {
                knownDrugUrl = ",https://go.drugbank.com/drugs/${drugs!![0].known_drug!!}"
                knownDrugLink = ",Please Click here for more details"

            }

            if (drugs!![0].formulation_id!=null)
                therapeuticClass.add(drugs!![0].formulation_id!!.toString() + therapLink + therapUrl)
            else
                therapeuticClass.add("" + therapLink + therapUrl)
            if (drugs!![0].formulation_id!=null){
                therapeuticClass.add(drugs!![0].formulation_id!!.toString() + knownDrugLink + knownDrugUrl)
            }else {
                therapeuticClass.add("" + knownDrugLink + knownDrugUrl)
            }
            return therapeuticClass
        }

    private var drugs: ArrayList<Drugs>? = null

    inner class CustomAdapter : BaseExpandableListAdapter() {

        override fun getGroupView(
            groupPosition: Int, isExpanded: Boolean,
            convertView: View?, parent: ViewGroup
        ): View {
            var convertView = convertView
            if (convertView == null) {
                val infalInflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.row_group_details, parent, false)

            }
            val ivArrow = convertView!!.findViewById<ImageView>(R.id.arrowimg)
            val tvHead = convertView!!.findViewById<TextView>(R.id.textHead)
            tvHead.typeface = Typeface.DEFAULT_BOLD

            if (loadedSections!![groupPosition] == 1)
                ivArrow.visibility = View.VISIBLE
            else
                ivArrow.visibility = View.GONE

            if (isExpanded)
                ivArrow.setImageResource(R.drawable.arrow_up)
            else
                ivArrow.setImageResource(R.drawable.arrow_down)

            when (groupPosition) {

                0 -> try {

                    if (drugs!![0].indication != null && !drugs!![0].indication!!.isEmpty() && drugs!![0].indication != "null") {
                        tvHead.text = "Indications"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Indications"
                        tvHead.setTextColor(Color.RED)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1 -> try {
                    if (drugs!![0].adult_dose != null && !drugs!![0].adult_dose!!.isEmpty() && drugs!![0].adult_dose != "null") {
                        tvHead.text = "Adult Dosage"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Adult Dosage"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2 -> try {
                    if (drugs!![0].child_dose != null && !drugs!![0].child_dose!!.isEmpty() && drugs!![0].child_dose != "null") {
                        tvHead.text = "Pediatric Dosage"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Pediatric Dosage"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3 -> try {
                    if (drugs!![0].renal_dose != null && !drugs!![0].renal_dose!!.isEmpty() && drugs!![0].renal_dose != "null") {
                        tvHead.text = "Renal Impairment"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Renal Impairment"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4 -> try {
                    if (drugs!![0].administration != null && !drugs!![0].administration!!.isEmpty() && drugs!![0].administration != "null") {
                        tvHead.text = "Administration"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Administration"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                5 -> try {
                    if (drugs!![0].contra_indication != null && !drugs!![0].contra_indication!!.isEmpty() && drugs!![0].contra_indication != "null") {
                        tvHead.text = "Contraindications"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Contraindications"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                6 -> try {
                    if (drugs!![0].side_effect != null && !drugs!![0].side_effect!!.isEmpty() && drugs!![0].side_effect != "null") {
                        tvHead.text = "Side Effect"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Side Effects"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                7 -> try {
                    if (drugs!![0].precaution != null && !drugs!![0].precaution!!.isEmpty() && drugs!![0].precaution != "null") {
                        tvHead.text = "Precaution"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Precaution"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                8 -> try {
                    if (drugs!![0].pregnancy_category_note != null && !drugs!![0].pregnancy_category_note!!.isEmpty() && drugs!![0].pregnancy_category_note != "null") {
                        tvHead.text = "Pregnancy Categorization"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Pregnancy Categorization"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                9 -> try {
                    if (t_class!!.size > 0) {
                        tvHead.text = "Classification"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Classification"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                10 -> try {
                    if (drugs!![0].mode_of_action != null && !drugs!![0].mode_of_action!!.isEmpty()) {
                        tvHead.text = "Mode of Action"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Mode of Action"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                11 -> try {
                    if (drugs!![0].interaction != null && !drugs!![0].interaction!!.isEmpty() && drugs!![0].interaction != "null") {
                        tvHead.text = "Interactions"
                        tvHead.setTextColor(Color.BLUE)
                    } else {
                        tvHead.text = "No Interactions"
                        tvHead.setTextColor(Color.RED)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                12 -> try {
                    tvHead.text = "Package Details"
                    tvHead.setTextColor(Color.BLUE)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return convertView
        }

        override fun getChildView(
            groupPosition: Int, childPosition: Int,
            isLastChild: Boolean, convertView: View?, parent: ViewGroup
        ): View {
            var convertView = convertView
            if (convertView == null) {
                val infalInflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = infalInflater.inflate(R.layout.row_childname_details, parent, false)
            }
            val textChild = convertView!!.findViewById<View>(R.id.bookname_textview_details) as TextView
            therapeuticView = convertView!!.findViewById<ImageView>(R.id.therapeutic_view)

            when (groupPosition) {
                0 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = drugs!![0].indication
                    therapeuticView.setOnClickListener(DrugDetailsCustomAdapterGetChildViewClosure(this, textChild))
                    loadedSections!![0] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = drugs!![0].adult_dose
                    loadedSections!![1] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].child_dose == null || drugs!![0].child_dose == "null" || drugs!![0].child_dose!!.isEmpty()) {
                        textChild.text = "Safety & Efficacy has not been established."
                    } else {
                        textChild.text = drugs!![0].child_dose
                    }
                    loadedSections!![2] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].renal_dose == null || drugs!![0].renal_dose == "null" || drugs!![0].renal_dose!!.isEmpty()) {
                        textChild.text =
                            "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease."
                    } else {
                        textChild.text = drugs!![0].renal_dose
                    }
                    loadedSections!![3] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].administration == null || drugs!![0].administration == "null" || drugs!![0].administration!!.isEmpty()) {
                        textChild.text = "No data is available. "
                    } else {
                        textChild.text = drugs!![0].administration
                    }
                    loadedSections!![4] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                5 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].contra_indication == null || drugs!![0].contra_indication == "null" || drugs!![0].contra_indication!!.isEmpty()) {
                        textChild.text = "Hypersensitivity to any of the ingredient of this product. "
                    } else {
                        textChild.text = drugs!![0].contra_indication
                    }

                    loadedSections!![5] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                6 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = "" + drugs!![0].side_effect!!
                    loadedSections!![6] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                7 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = "" + drugs!![0].precaution!!
                    loadedSections!![7] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                8 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].pregnancy_category_note == null || drugs!![0].pregnancy_category_note == "null" || drugs!![0].pregnancy_category_note!!.isEmpty()) {
                        val pregCategory = drugs!![0].pregnancy_name
                        val pregDescription = drugs!![0].pregnancy_description
                        textChild.text =
                            "Pregnancy Category - " + pregCategory + "\n" + pregDescription
                    } else {
                        val pregCategory = drugs!![0].pregnancy_name
                        val pregDescription = drugs!![0].pregnancy_description
                        val pregCategoryNote = drugs!![0].pregnancy_category_note
                        textChild.text =
                            "Pregnancy Category - " + pregCategory + "\n" + pregDescription + "\n\n" + pregCategoryNote
                    }
                    textChild.setOnClickListener(DrugDetailsCustomAdapterGetChildViewClosure2)
                    loadedSections!![8] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                9 -> try {
                    if (t_class!!.size > 0) {
                        therapeuticView.visibility = View.VISIBLE
                        textChild.text = t_class!![0]

                        val therapUrl = t_class!![0]

                        val urlArray =
                            therapUrl.split(",".toRegex()).dropLastWhile({ it.isEmpty() })
                                .toTypedArray()

                        val knownDrugUrl = t_class!![1]

                        val knownDrugNameArray =
                            knownDrugUrl.split(",".toRegex()).dropLastWhile({ it.isEmpty() })
                                .toTypedArray()

                        therapeuticView.setOnClickListener(

                            DrugDetailsCustomAdapterGetChildViewClosure3(this,urlArray,knownDrugNameArray)
                                )

                    } else {
                        therapeuticView.visibility = View.GONE
                        textChild.text = "No Therapeutic Class Available"
                    }
                    loadedSections!![9] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                10 -> try {
                    therapeuticView.visibility = View.GONE
                    textChild.text = drugs!![0].mode_of_action
                    loadedSections!![10] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                11 -> try {
                    therapeuticView.visibility = View.GONE
                    if (drugs!![0].interaction == null || drugs!![0].interaction == "null" || drugs!![0].interaction!!.isEmpty()) {
                        textChild.text =
                            "There are no known drug interactions and none well documented."
                    } else {
                        textChild.text = drugs!![0].interaction
                    }
                    loadedSections!![11] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                12 -> {
                    try {
                        therapeuticView.visibility = View.GONE
                        textChild.text = "Pack Size : " + packsize + "\nUnit Price : " + nprice
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    loadedSections!![12] = 1
                }

            }
            return convertView
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        override fun getGroupCount(): Int {
            return 13
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroup(groupPosition: Int): Any {
            return groupPosition
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return childPosition
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }
}
