/*
 * Holds view references for many row layouts, so one holder class serves the brand, class,
 * generic, indication, inbox, prescription, vacancy, PDF, investigation and app lists. Each
 * property is found by id inside itemView once, when the holder is built, and adapters then bind
 * data through these fields. A row inflates only one layout, so every lookup whose id is absent
 * from that layout gives null.
 */
package com.obsafen.plus.dpadapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obsafen.uae.R

class DPHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //For brand screen
    val formTV = itemView.findViewById<TextView>(R.id.tv_form)
    /**
     * The lookups return platform types, so a field whose id is missing from the inflated layout
     * holds null. Calling a method on such a field throws NullPointerException.
     */
    val brandNameTV = itemView.findViewById<TextView>(R.id.tv_name_brand)
    val strengthTV = itemView.findViewById<TextView>(R.id.tv_strength_brand)
    val companyTV = itemView.findViewById<TextView>(R.id.tv_company_brand)
    val genericTV = itemView.findViewById<TextView>(R.id.tv_generic_brand)
    val favorite = itemView.findViewById<ImageView>(R.id.iv_fav)
    val brandItem = itemView.findViewById<ConstraintLayout>(R.id.brand_item)
    val formBg = itemView.findViewById<RelativeLayout>(R.id.rl_form)
    val brand_icon = itemView.findViewById<ImageView>(R.id.iv_brand_icon)


    /**
     * A second brand set with _d-suffixed ids. These are separate views from the unsuffixed ones
     * above, so setting brandNameTV leaves brandNameTV_d untouched.
     */
    val formTV_d = itemView.findViewById<TextView>(R.id.tv_form_d)
    val brandNameTV_d = itemView.findViewById<TextView>(R.id.tv_name_brand_d)
    val strengthTV_d = itemView.findViewById<TextView>(R.id.tv_strength_brand_d)
    val companyTV_d = itemView.findViewById<TextView>(R.id.tv_company_brand_d)
    val genericTV_d = itemView.findViewById<TextView>(R.id.tv_generic_brand_d)
    val favorite_d = itemView.findViewById<ImageView>(R.id.iv_fav_d)
    val brandItem_d = itemView.findViewById<ConstraintLayout>(R.id.brand_item_d)
    val formBg_d = itemView.findViewById<RelativeLayout>(R.id.rl_form_d)
    val brand_icon_d = itemView.findViewById<ImageView>(R.id.iv_brand_icon_d)

    //For class screen
    val classNameTV = itemView.findViewById<TextView>(R.id.tv_class_name)
    val classItem = itemView.findViewById<ConstraintLayout>(R.id.class_item)

    //For Generic screen
    val genericNameTV = itemView.findViewById<TextView>(R.id.tv_generic_name)
    val genericItem = itemView.findViewById<ConstraintLayout>(R.id.generic_item)

    //For indication screen
    val indicationNameTV = itemView.findViewById<TextView>(R.id.tv_indication_name)
    val indicationItem = itemView.findViewById<ConstraintLayout>(R.id.indication_item)

    //For Inbox screen
    val msgIcon = itemView.findViewById<ImageView>(R.id.iv_msg_icon)
    val msgTitle = itemView.findViewById<TextView>(R.id.tv_msg_title)
    val msgBody = itemView.findViewById<TextView>(R.id.tv_msg_body)
    val msgDownload = itemView.findViewById<TextView>(R.id.tv_download)
    val imageCard = itemView.findViewById<CardView>(R.id.image_card)

    //For Make prescription layout
    val presForm = itemView.findViewById<TextView>(R.id.pres_form)
    val presBrandName = itemView.findViewById<TextView>(R.id.pres_brand_name)
    val presDosages = itemView.findViewById<TextView>(R.id.pres_dosases)
    val presNotes = itemView.findViewById<TextView>(R.id.press_notes)
    val presEdit = itemView.findViewById<TextView>(R.id.pres_edit)
    /**
     * presDelete reads the id pres_delete and is a different view from pres_delete below, which
     * reads the id delete.
     */
    val presDelete = itemView.findViewById<TextView>(R.id.pres_delete)

    /**
     * Declared var, unlike most fields, so a binder may reassign these references after
     * construction.
     */
    var txVacancy = itemView.findViewById<TextView>(R.id.txVacancy)
    var txVacancy1 = itemView.findViewById<TextView>(R.id.txVacancy1)
    var tvPosition = itemView.findViewById<TextView>(R.id.tvPosition)
    var tvJob_type = itemView.findViewById<TextView>(R.id.tvJob_type)
    var tvSalary = itemView.findViewById<TextView>(R.id.tvSalary)
    var tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
    var tvApplication_last_date =
        itemView.findViewById<TextView>(R.id.tvApplication_last_date)
    var mainLayout = itemView.findViewById<LinearLayout>(R.id.main_layout)

    /**
     * companyName and invname below both look up tvName, so in any row they refer to the same
     * TextView. Text written through one shows through the other.
     */
    val companyName = itemView.findViewById<TextView>(R.id.tvName)

    /**
     * The fully qualified com.obsafen.uae.R is the same class as the imported R, so these lookups
     * behave like the short form.
     */
    val pres_date = itemView.findViewById<TextView>(com.obsafen.uae.R.id.tx_date)
    val pres_name = itemView.findViewById<TextView>(com.obsafen.uae.R.id.tx_name)
    val pres_age = itemView.findViewById<TextView>(com.obsafen.uae.R.id.tx_age)
    val pres_sex = itemView.findViewById<TextView>(com.obsafen.uae.R.id.tx_sex)
    val pres_delete = itemView.findViewById<TextView>(com.obsafen.uae.R.id.delete)

    val pdfName = itemView.findViewById<TextView>(R.id.pdf_name)
    /**
     * favorite_icon and image are ids distinct from iv_fav and iv_brand_icon, so these fields do
     * not alias favorite or brand_icon.
     */
    val nationalFav = itemView.findViewById<ImageView>(com.obsafen.uae.R.id.favorite_icon)
    val icon = itemView.findViewById<ImageView>(com.obsafen.uae.R.id.image)

    //investigation
    val investigation_name = itemView.findViewById<TextView>(com.obsafen.uae.R.id.investigation_name)

    /**
     * invaddress reads tvArea and invphone reads tvPhone. Only invname shares its id with another
     * field.
     */
    var invname = itemView.findViewById<TextView>(R.id.tvName)
    var invphone = itemView.findViewById<TextView>(R.id.tvPhone)
    var invaddress = itemView.findViewById<TextView>(R.id.tvArea)

    var app_icon = itemView.findViewById<ImageView>(R.id.app_icon)
    var app_name = itemView.findViewById<TextView>(R.id.app_name)

}
