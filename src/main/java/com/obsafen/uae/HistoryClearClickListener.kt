package com.obsafen.uae

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.obsafen.uae.db.TypeHolder
import com.google.android.material.snackbar.Snackbar

internal class HistoryClearClickListener(private val activity: History) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (activity.hdh!!.size > 0) {
            val builder = AlertDialog.Builder(activity)
            var highlighted: String? = ""
            when (activity.`val`) {
                0 -> highlighted = "brand"
                1 -> highlighted = "generic"
                2 -> highlighted = "indication"
                3 -> highlighted = "herbal"
            }
            builder.setTitle("Confirmation")
            builder.setMessage("Are you sure want to clear " + highlighted + " history?")
            builder.setPositiveButton("Yes") { _, _ ->
                activity.dataAdapter.open()
                when (activity.`val`) {
                    0 -> {
                        activity.dataAdapter.deleteHistoryByType(TypeHolder.BRAND)
                        Toast.makeText(activity, "Search history cleared.", Toast.LENGTH_SHORT).show()
                    }
                    1 -> {
                        activity.dataAdapter.deleteHistoryByType(TypeHolder.GENERIC)
                        Toast.makeText(activity, "Search history cleared.", Toast.LENGTH_SHORT).show()
                    }
                    2 -> {
                        activity.dataAdapter.deleteHistoryByType(TypeHolder.INDICATION)
                        Toast.makeText(activity, "Search history cleared.", Toast.LENGTH_SHORT).show()
                    }
                    3 -> {
                        activity.dataAdapter.deleteHistoryByType(TypeHolder.HERBAL)
                        Toast.makeText(activity, "Search history cleared.", Toast.LENGTH_SHORT).show()
                    }
                }
                activity.dataAdapter.close()
                activity.finish()
            }
            builder.setNegativeButton("No") { _, _ -> }
            builder.show()
        } else {
            val snackbar = Snackbar.make(activity.historyParent, "No history fount!", Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
    }
}
