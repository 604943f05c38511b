package com.obsafen.uae

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Pair
import android.view.View

internal class HerbalBySearchIndicationClickListener(private val activity: HerbalBySearch) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (Build.VERSION.SDK_INT > 19) {
            val options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create<View, String>(activity.txIndication, "brand"))
            val intent2 = Intent(activity, IndicationBySearch::class.java)
            intent2.putExtra("searchKey", activity.searchKey)
            activity.startActivity(intent2, options.toBundle())

            Handler().postDelayed({ activity.finish() }, 1000)
        } else {
            val intent = Intent(activity, IndicationBySearch::class.java)
            intent.putExtra("searchKey", activity.searchKey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            activity.finish()
        }
    }
}
