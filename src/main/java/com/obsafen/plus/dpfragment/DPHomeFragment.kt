/*
 * Shows a home screen with a banner carousel and a grid of cards that open drug-related
 * activities. onCreateView fills the shared bannerList from the database, or from a JSON string in
 * preferences when the database returns nothing. It then attaches the pager adapter, builds one
 * indicator dot per banner and wires the card clicks. The list must be filled before
 * initBannerViews and initDots run, because the adapter, the dot count and the scroll handler all
 * index it.
 */
package com.obsafen.plus.dpfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.obsafen.plus.dpactivity.DPAddDrug
import com.obsafen.plus.dpactivity.DPDrugByClassActivity
import com.obsafen.plus.dpactivity.DPDrugByGenericActivity
import com.obsafen.plus.dpactivity.DPDrugByIndication
import com.obsafen.plus.dpactivity.DPPrescriptionList
import com.obsafen.plus.dpactivity.DPSearchActivity
import com.obsafen.plus.dpadapter.SlidingImageAdapter
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.PlusAddData

import org.json.JSONObject

class DPHomeFragment : Fragment(){
    lateinit var t: Thread
    var bannerList: ArrayList<PlusAddData>
    lateinit var mimsPref: PrefManager
    lateinit var dataAdapter: DataAdapter
    lateinit var dots: Array<ImageView>
    lateinit var animation: Animation

    init {
        bannerList=ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_dphome, container, false)

        dataAdapter = DataAdapter(context!!)
        dataAdapter.open()
        // Replaces the empty list created in init with whatever rows the query returns; the
        // adapter is closed straight after this single read.
        bannerList=dataAdapter.getPlusAddvertisement(3)
        dataAdapter.close()
        mimsPref = PrefManager(context!!)

        // Fall back to the banners stored in preferences when the database has none
        if(bannerList.size == 0){
            val defaultBanner = mimsPref.dEFAULT_BANNER
            // Expects an object with a "banners" array whose items each carry banner_name, image
            // and url; a missing key makes getString throw. The 3 in the fifth slot of each
            // PlusAddData is the same value passed to getPlusAddvertisement.
            var jsonObject = JSONObject(defaultBanner)
            var jsonArray = jsonObject.getJSONArray("banners")
            for(i in 0 until jsonArray.length()) {
                var bannerObject = jsonArray.getJSONObject(i)
                bannerList.add(
                    PlusAddData(
                        0,0,0,
                        bannerObject.getString("banner_name"), 3,
                        bannerObject.getString("image"),
                        bannerObject.getString("url"))
                )
            }
        }
        val view_pager = view.findViewById(R.id.banner_view) as ViewPager
        val view_dots: LinearLayout = view.findViewById(R.id.view_dots) as LinearLayout
        // The dots are built after the listener is attached, so the listener only reads dots when
        // a scroll happens; position 0 makes the first dot active at start.
        initBannerViews(view_pager,view_dots)
        initDots(view.findViewById(R.id.view_dots), 0)
        listener(view)
        return view
    }

    /**
     * Each card opens its activity through forWard; the last argument is true for every card
     * except visiting_card.
     */
    fun listener(view: View){
        view.findViewById<CardView>(R.id.dsearch).setOnClickListener {
            forWard(activity!!, DPSearchActivity(),null,true)
        }
        view.findViewById<CardView>(R.id.visiting_card).setOnClickListener {
            forWard(activity!!, DPAddDrug(),null,false)
        }
        view.findViewById<CardView>(R.id.dclass).setOnClickListener {
            forWard(activity!!, DPDrugByClassActivity(),null,true)
        }
        view.findViewById<CardView>(R.id.generic).setOnClickListener {
            forWard(activity!!, DPDrugByGenericActivity(),null,true)
        }
        view.findViewById<CardView>(R.id.dindication).setOnClickListener {
            forWard(activity!!, DPDrugByIndication(),null,true)
        }
        view.findViewById<CardView>(R.id.prescription).setOnClickListener {
            forWard(activity!!, DPPrescriptionList(),null,true)
        }

         }

    fun initBannerViews(view_pager:ViewPager,view_dots: LinearLayout) {
        view_pager.adapter = SlidingImageAdapter(context!!, bannerList)
        view_pager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {

            // Runs on every scroll frame. It resets all dots to inactive and then marks
            // dots[position], the page at the left edge of the scroll. With 3 banners and position
            // 2, dots 0 and 1 go inactive and dot 2 active. While dragging from page 1 toward page
            // 2, dot 1 stays active until page 2 reaches the left edge. The try catches an index
            // outside dots.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                for (i in 0 until bannerList.size) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.dot_inactive))
                }
                try {
                    dots[position].setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.dot_active))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {}
        })
    }

    /**
     * Adds one ImageView per banner to the container with 8-pixel left and right margins. With an
     * empty list nothing is added and dots is never assigned.
     */
    private fun initDots(view_dots: LinearLayout, position: Int) {
        if (bannerList.size > 0) {

            dots = Array(bannerList.size)
            {ImageView(context)}

            for (i in dots.indices) {

                dots[i].setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.dot_inactive))

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(8, 0, 8, 0)

                view_dots.addView(dots[i], params)

            }

            try {
                dots[position].setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.dot_active))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
