package com.obsafen.uae

import android.content.Intent
import android.app.ActivityOptions
import android.os.Build
import android.os.Handler
import android.util.Pair
import android.view.View

class GenericBySearchIndicationClickListener(val search: GenericBySearch) : View.OnClickListener {

    override fun onClick(v: View) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            val options = ActivityOptions
                    .makeSceneTransitionAnimation(search,
                            Pair.create(search.txGeneric as View,
                                    "brand"))
            val intent = Intent(search, IndicationBySearch::class.java)
            intent.putExtra("searchKey", search.searchKey)
            search.startActivity(intent, options.toBundle())
            Handler().postDelayed({ search.finish() }, 1000)
        } else {
            val intent = Intent(search, IndicationBySearch::class.java)
            intent.putExtra("searchKey", search.searchKey)
            search.startActivity(intent)
            search.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            search.finish()
        }
    }
}
