/*
 * Toggles an herbal item's favorite state from a button on an activity's layout. The click
 * listener reads the current state through DPGETQUERY, then either deletes the favorite through
 * DPDELETEQUERY or inserts it through DPInsertQuery. It also queues the change in DataAdapter with
 * flag "0" or "1", then sets the button icon from a fresh read via checkHerbalFavorite.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.widget.ImageView
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter

/**
 * Opens the internal query connection before reading but leaves closing it to the caller.
 */
fun checkHerbalFavorite(getQuery: DPGETQUERY, brand_id: String): Boolean {
    getQuery.openInternal()

    val isFavorite = getQuery.is_Favorite(brand_id,"2")

    return isFavorite

}



fun initHerbalFavoriteButtonListener(activity: Activity, getQuery: DPGETQUERY, dpDeleteQuery: DPDELETEQUERY, insertQuery : DPInsertQuery, brand_id: String) {
    val favoriteBtn = activity.findViewById<ImageView>(R.id.favorite_herbal)
    val userAdapter = DataAdapter(activity)
    // State is re-read on each click, so the chosen action follows what the database holds at that
    // moment.
    favoriteBtn.setOnClickListener {
        getQuery.openInternal()
        val isFavorite = getQuery.is_Favorite(brand_id,"2")
        if (isFavorite) {
            dpDeleteQuery.openInternalDb()
            // brand_id must parse as an integer here, or toInt throws NumberFormatException.
            dpDeleteQuery.deleteFav(brand_id.toInt(), 2)
            userAdapter.open()
            userAdapter.INSERT_FAVORITE_QUE(brand_id,2.toString(),"0")
            userAdapter.close()
            dpDeleteQuery.closeInternalDb()
            val imgView = activity.findViewById<ImageView>(R.id.favorite_herbal)
            // The icon follows a fresh read taken after the write, not the state the branch
            // assumes.
            when (checkHerbalFavorite(getQuery, brand_id)) {
                true -> imgView.setImageResource(R.drawable.ic_dp_fab)
                false -> imgView.setImageResource(R.drawable.ic_not_favorite)
            }
        } else if (!isFavorite) {
            insertQuery.openInternal()
            insertQuery.insertFavorite(brand_id, "2")
            userAdapter.open()
            userAdapter.INSERT_FAVORITE_QUE(brand_id,2.toString(),"1")
            userAdapter.close()
            insertQuery.closeInternal()
            val imgView = activity.findViewById<ImageView>(R.id.favorite_herbal)
            when (checkHerbalFavorite(getQuery,brand_id)) {
                true -> imgView.setImageResource(R.drawable.ic_dp_fab)
                false -> imgView.setImageResource(R.drawable.ic_not_favorite)
            }

        }
        // Runs after either branch, closing the connection opened at the top and reopened inside
        // checkHerbalFavorite.
        getQuery.closeInternal()
    }
}
