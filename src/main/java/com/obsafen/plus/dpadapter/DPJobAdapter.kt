/*
 * Binds DJob records to job_list rows, showing position, job type, salary, company, vacancy and
 * last application date.
 */
package com.obsafen.plus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.uae.R
import com.obsafen.uae.db.DJob

class DPJobAdapter(
    val context: Context, val jobList: ArrayList<DJob>
): RecyclerView.Adapter<DPHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(

            LayoutInflater.from(context).inflate(
                R.layout.job_list,parent,false
            )

        )
    }

    override fun getItemCount(): Int {
        return jobList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.tvPosition?.text = jobList[position].position
        holder.tvJob_type?.text = jobList[position].job_type


        // The raw salary is set first, so a null or empty value still replaces a recycled row's
        // old text, and the check below formats only non-empty values.
        holder.tvSalary?.text = jobList[position].salary
        holder.tvLocation?.text = jobList[position].company
        holder.txVacancy?.text = jobList[position].vacancy

        holder.tvApplication_last_date?.text = jobList[position].application_last_date

        if (!jobList[position].salary.isNullOrEmpty()) {
            // "0" is shown as Negotiable and anything else gets a taka suffix, for example "25000"
            // becomes "25000 taka".
            holder.tvSalary?.text = if(jobList[position].salary == "0") "Negotiable" else jobList[position].salary!! + " taka"
        }

    }
}
