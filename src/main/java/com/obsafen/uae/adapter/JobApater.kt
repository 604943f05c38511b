/*
 * Binds a list of DJob records to list rows. getCount and getItem read straight from the stored
 * list, and getView inflates R.layout.job_list only when no recycled row is passed in. It caches
 * the row's TextViews in a MyViewHolder kept as the view's tag, then fills them from the DJob at
 * that position. The two Roboto typefaces are loaded from assets once in init and shared by every
 * row.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.obsafen.common.formatedDate
import com.obsafen.uae.R
import com.obsafen.uae.db.DJob

class JobApater(context: Context, myList: ArrayList<DJob>) : BaseAdapter() {
    /**
     * The empty list set here is replaced in init by the caller's list itself, not a copy, so
     * later changes to that list show through getCount and getView.
     */
    internal var myList = ArrayList<DJob>()
    internal var context: Context
    internal var inflater: LayoutInflater
    internal var tp: Typeface
    internal var tp_light: Typeface
    private var price: String? = null
    private var packsize: String? = null

    init {
        this.context = context
        this.myList = myList
        this.inflater = LayoutInflater.from(context)
        tp = Typeface.createFromAsset(this.context.assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(this.context.assets, "fonts/Roboto-Light.ttf")
    }


    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is just the position, so an id follows the slot, not the DJob in it.
        return position.toLong();
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        val holder: MyViewHolder

        // A null view means there is no recycled row. It is inflated without attaching, since the
        // parent AdapterView adds it itself.
        if (view == null) {
            view =
                inflater.inflate(R.layout.job_list, parent, false);
            holder = MyViewHolder(
                view
            );
            view.tag = holder;
        } else {
            // A recycled row already carries the holder made at inflation, so its child views are
            // not looked up again.
            holder = view.tag as MyViewHolder

        }

        val data = myList[position]
        holder.tvPosition.text = data.position
        holder.tvJob_type.text = data.job_type
        holder.tvSalary.text = data.salary
        holder.tvLocation.text = data.company
        holder.txVacancy.text = data.vacancy
        // application_last_date must be non-null here; the !! throws a NullPointerException for a
        // job without one.
        holder.tvApplication_last_date.text= formatedDate(data.application_last_date!!)

        // A null or empty salary keeps the raw value set above. Otherwise "0" becomes "Negotiable"
        // and, for example, "25000" becomes "25000 taka".
        data.salary?.let {
            if (it.isNotEmpty()) {
                // a salary of "0" is shown as negotiable
                if (it == "0")
                {
                    holder.tvSalary.text = "Negotiable"
                    holder.tvSalary.typeface = tp!!

                }else{
                    holder.tvSalary.text = "$it taka"
                    holder.tvSalary.typeface = tp!!

                }

            }
        }


        holder.txVacancy.typeface = tp!!
        // txVacancy1 only gets a typeface here; its text comes from the layout.
        holder.txVacancy1.typeface = tp_light!!
        holder.tvPosition.typeface = tp!!
        holder.tvJob_type.typeface = tp_light!!
        holder.tvSalary.typeface = tp_light!!
        holder.tvLocation.typeface = tp_light!!
        holder.tvApplication_last_date.typeface = tp_light!!



        return view!!
    }

    /**
     * Holds the row's child views, found once by id when the row is inflated.
     */
    private class MyViewHolder internal constructor(item: View) {
        internal var txVacancy: TextView
        internal var txVacancy1: TextView

        internal var tvPosition: TextView
        internal var tvJob_type: TextView
        internal var tvSalary: TextView
        internal var tvLocation: TextView
        internal var tvApplication_last_date: TextView
        internal var mainLayout: LinearLayout

        init {
            txVacancy = item.findViewById<TextView>(R.id.txVacancy)
            txVacancy1 = item.findViewById<TextView>(R.id.txVacancy1)
            tvPosition = item.findViewById<TextView>(R.id.tvPosition)
            tvJob_type = item.findViewById<TextView>(R.id.tvJob_type)
            tvSalary = item.findViewById<TextView>(R.id.tvSalary)
            tvLocation = item.findViewById<TextView>(R.id.tvLocation)
            tvApplication_last_date = item.findViewById<TextView>(R.id.tvApplication_last_date)
            mainLayout = item.findViewById<LinearLayout>(R.id.main_layout)

        }
    }


}
