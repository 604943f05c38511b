package com.obsafen.uae

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Pair
import android.view.View

class DrugBySearchIndicationClickListener(val outer: DrugBySearch): View.OnClickListener {
    override fun onClick(v: View?) {
        if (Build.VERSION.SDK_INT > 19) {
            val options = ActivityOptions.makeSceneTransitionAnimation(outer, Pair.create(outer.txBrand, "brand"))
            val intent = Intent(outer, IndicationBySearch::class.java)
            intent.putExtra("searchKey", outer.searchKey)
            outer.startActivity(intent, options.toBundle())
            Handler().postDelayed(DrugBySearchIndicationFinisher(this), 1000)
        } else {
            val intent = Intent(outer, IndicationBySearch::class.java)
            intent.putExtra("searchKey", outer.searchKey)
            outer.startActivity(intent)
            outer.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            outer.finish()
        }
    }

}
