package com.obsafen.uae

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obsafen.plus.dpactivity.VideoAdd
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.db.Drugs
import com.obsafen.uae.db.Sponsor
import com.obsafen.uae.globalsection.SendAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Random

class DrugDetails : AppCompatActivity() {

     var brand_name: String? = null

     var generic_name: String? = null
     var company_name: String? = null
     lateinit var dbAdapter: DatabaseAdapter
     var advirtises: ArrayList<Advirtise>? = null
     private var fulladvirtises: ArrayList<Advirtise>? = null
     private var ads: ArrayList<Advirtise>? = null
     var form: String? = null

     var systemic_id: String? = null
     private var systemic_name: String? = null

     var indication_id: String? = null
     var indication_name: String? = null
    private var therapitic_id: String? = null

     var first_systemic_id: String? = null
     var first_systemic_name: String? = null

     private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null

     var generic_id: String? = null
     private var isAddvirtise: Boolean? = null
    private var Addvirtise: Boolean? = null
     internal var fulladdCounter = 0
     private var addCounter = 0


     var advanceSearch: String? = null
    private var companyName: String? = null
     private var brandName: String? = null
    private var genericName: String? = null
     private var conditionName: String? = null
     private var sponsordrugs: ArrayList<Drugs>? = null
     private var sponsors: ArrayList<Sponsor>? = null
     var value : String ?= null
    private var sponsorLayout: LinearLayout? = null
     private var tvSdrugName: TextView? = null
     private var tvSgenericName: TextView? = null
     private var tvScompanyName: TextView? = null
     private var tvSStrength: TextView? = null
     private var tvSForm: TextView? = null

     var searchKey = ""
      var searchtype = ""
    private var ivBanner: ImageView? = null
     private var uri: String? = null

     private val details =
        arrayOf(
            "Indications",
            "Adult dose",
            "Child dose",
            "Renal dose",
            "Administration",
            "Contraindications",
            "Side effects",
            "Precautions & warnings",
            "Pregnancy & Lactation",
            "Therapeutic Class",
            "Mode of Action",
            "Interaction",
            "Pack size & Price"
        )


     fun viewAdd(){
         try {
             if (sponsors!!.size > 0) {
             val r = Random()
             val i1 = r.nextInt(sponsors!!.size)


             try {
                 dbAdapter.open()
                 sponsordrugs = dbAdapter.getDrugsByBrand(sponsors!![i1].getBrand_id())
             } catch (e: Exception) {
                 e.printStackTrace()
             }

             if (sponsordrugs!!.size > 0) {
                 val preferences = getSharedPreferences("MIMS", 0)
                 if (!brand_name!!.equals(sponsordrugs!![0].getBrand_name()!!, ignoreCase = true)) {
                     sponsorLayout!!.visibility = View.VISIBLE
                     tvSdrugName!!.text = sponsordrugs!![0].getBrand_name()
                     tvSgenericName!!.text = sponsordrugs!![0].getGeneric_name()
                     tvSStrength!!.text = sponsordrugs!![0].getStrength()
                     tvSForm!!.text = sponsordrugs!![0].getForm()
                     tvScompanyName!!.text = sponsordrugs!![0].getCompany_name()

                     val s1 = "{\"analytics_version\":\"" +       resources.getString(
                         R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                     val s2 =  sponsordrugs!![0].getGeneric_name().toString()
                     val s3 = "{\"brand_name:\":\""+ sponsordrugs!![0].getBrand_name() +"\",\"company_name\":\"" +sponsordrugs!![0].getCompany_name()+"\",\"form\":\"" + sponsordrugs!![0].getForm() + "\",\"strength\":\"" + sponsordrugs!![0].getStrength() + "\"}"
                     val s4 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                     val s5 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                     SendAnalytics(s1,s2,s3,s4,"","sponsored_shown",s5,"",0)

                     sponsorLayout!!.setOnClickListener(object : View.OnClickListener {
                         override fun onClick(v: View?) {
                                 val intent =
                                     Intent(
                                         this@DrugDetails,
                                         DrugDetails::class.java
                                     )
                                 intent.putExtra("value",value)
                                 intent.putExtra("value1","1")
                                 intent.putExtra("brand_id", sponsordrugs!![0].getBrand_id())
                                 intent.putExtra("generic_id", sponsordrugs!![0].getGeneric_id())
                                 intent.putExtra("company_id", sponsordrugs!![0].getCompany_id())
                                 intent.putExtra("brand_name", sponsordrugs!![0].getBrand_name())
                                 intent.putExtra("company_name", sponsordrugs!![0].getCompany_name())
                                 intent.putExtra("generic_name", sponsordrugs!![0].getGeneric_name())
                                 intent.putExtra("packsize", sponsordrugs!![0].getPacksize())
                                 intent.putExtra("price", sponsordrugs!![0].getPrice())
                                 intent.putExtra("form", sponsordrugs!![0].getForm())
                                 intent.putExtra("strength", sponsordrugs!![0].getStrength())
                                 intent.putExtra("indication_id", indication_id)
                                 intent.putExtra("indication_name", indication_name)
                                 intent.putExtra("therapitic_id", therapitic_id)
                                 intent.putExtra("systemic_id", systemic_id)
                                 intent.putExtra("systemic_name", systemic_name)
                                 intent.putExtra("first_systemic_id", first_systemic_id)
                                 intent.putExtra("first_systemic_name", first_systemic_name)
                                 intent.putExtra("searchKey", searchKey)
                                 intent.putExtra("searchtype", searchtype)
                                 intent.putExtra("val", `val`)


                                 val prefss =getSharedPreferences("MIMS",0)
                                 val s6 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s7 =  sponsordrugs!![0].getGeneric_name().toString()
                                 val s8 = "{\"brand_name:\":\""+ sponsordrugs!![0].getBrand_name() +"\",\"company_name\":\"" +sponsordrugs!![0].getCompany_name()+"\",\"form\":\"" + sponsordrugs!![0].getForm() + "\",\"strength\":\"" + sponsordrugs!![0].getStrength() + "\"}"
                                 val s9 = "{\"name\":\"" + prefss.getString("name","")+ "\",\"speciality\":\"" +prefss.getString("speciality","")+"\",\"occupation\":\"" + prefss.getString("occupation","")+"\",\"email\":\"" + prefss.getString("email","")+"\",\"id\":\""+prefss.getString("userId","")+"\",\"thana\":\""+prefss.getString("thana_name","") +"\",\"district\":\"" +prefss.getString("district_name","")+ "\"}"
                                 val s10 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                 SendAnalytics(s6,s7,s8,s9,"clicked","sponsored_clicked",s10,"",0)

                                 val s11 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s12 =  sponsordrugs!![0].getGeneric_name()!!
                                 val s13 = "{\"brand_name\":\""+ sponsordrugs!![0].getBrand_name() +"\",\"company_name\":\"" +sponsordrugs!![0].getCompany_name()+"\",\"form\":\"" + sponsordrugs!![0].getForm() + "\",\"strength\":\"" + sponsordrugs!![0].getStrength() + "\"}"
                                 val s14 = "{\"name\":\"" + prefss.getString("name","")+ "\",\"speciality\":\"" +prefss.getString("speciality","")+"\",\"occupation\":\"" + prefss.getString("occupation","")+"\",\"email\":\"" + prefss.getString("email","")+"\",\"id\":\""+prefss.getString("userId","")+"\",\"thana\":\""+prefss.getString("thana_name","") +"\",\"district\":\"" +prefss.getString("district_name","")+ "\"}"
                                 SendAnalytics(s11,s12,s13,s14, "","","SV")

                                 if (prefManager.isAnalyticOn) {
                                     try {
                                         val t: Tracker =
                                             (application as MyApplication).getTracker(
                                                 MyApplication.TrackerName.APP_TRACKER
                                             )!!
                                         t.send(
                                             HitBuilders.EventBuilder()
                                                 .setCategory("SV")
                                                 .setAction(sponsordrugs!![0].getBrand_name())
                                                 .setLabel(
                                                     "\"" + "SV" + "\",\"" + sponsordrugs!![0].getGeneric_name() + "\",\"" + sponsordrugs!![0].getBrand_name() + "\",\"" + sponsordrugs!![0].getCompany_name() + "\",\"" + prefss.getString("name", "") + "\",\"" + prefss.getString("occupation", "") + "\",\"" + prefss.getString("speciality", "") + "\",\"" + prefss.getString("userId","") + "\",\"" + prefss.getString("district_name", "") + "\",\"" + prefss.getString("thana_name", "") + "\""
                                                 )
                                                 .build()
                                         )
                                     } catch (e: Exception) {
                                         e.printStackTrace()
                                     }
                                 }

                                 if (generic_id != null) {
                                     intent.putExtra("pi", "by_generic_id")
                                 }
                                 if (advanceSearch != null) {
                                     intent.putExtra("AdvanceSearch", advanceSearch)
                                     intent.putExtra("pi", "by_AdvanceSearch")
                                     intent.putExtra("BrandName", brandName)
                                     intent.putExtra("GenericName", genericName)
                                     intent.putExtra("CompanyName", companyName)
                                     intent.putExtra("Condition", conditionName)
                                 }
                                 startActivity(intent)
                                 overridePendingTransition(R.anim.right_in, R.anim.right_out)
                         }
                     })
                 }
             }
             dbAdapter.close()
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }

         val preferences = getSharedPreferences("MIMS", 0)
         if (preferences != null) {
             isAddvirtise = preferences.getBoolean("isAddvirtise", false)
             Addvirtise = preferences.getBoolean("Addvirtise", false)
            fulladdCounter = preferences.getInt("fulladdCounter", 0)
             Log.e("full_add", "full add counter-> " + fulladdCounter)
             addCounter = preferences.getInt("addCounter", 0);
         }
         adHandler = Handler();
         dbAdapter.open()
         if (generic_id != null) /* By clicking on  generic show
            Advirtise from generic id */ {
             try {
                 advirtises = dbAdapter.getAdvirtises(generic_id!!, "2")
             } catch (ignored: java.lang.Exception) {
             }
             if (advirtises!!.size > 0) {
                 Log.i(
                     "ADVIRTISES : ",
                     advirtises.toString() + ""
                 )
                     val r = Random()
                     val i1 = r.nextInt(advirtises!!.size)
                     val url = advirtises!![i1].getUrl()
                     val bannerName = advirtises!![i1].getName()
                     val bannerId = advirtises!![i1].getXhdpi()
                     Log.e("Imagename", "$bannerName and "+ bannerId)
                     Log.e("pos427", "I am here")
                     if (bannerName != null) {
                         try {
                             dbAdapter.open()
                             val s1 = "{\"analytics_version\":\"" +       resources.getString(
                                 R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                             val s2 =  "{\"banner_name:\":\""+ bannerName +"\",\"company_name\":\"" +
                                     dbAdapter.getCompanyNameById(advirtises!![i1].getCompany_id()) +"\"}"
                             val s3 = "not clicked"
                             val s4 = "banner"
                             val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                             val s6 = "banner_shown"
                             val s7 =  generic_name.toString()
                             val s8 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                             SendAnalytics(s1,s2,s3,s4,s5,s6,s7,s8,"")

                             Handler().postDelayed(object : Runnable {
                                 override fun run() {
                                     dbAdapter.close()
                                 }
                             }, 500)

                             val im_name = bannerName
                             val storeImage = Environment.getExternalStorageDirectory().toString() + "/.farmacouae/"
                             val myBitmap: Bitmap = BitmapFactory.decodeFile(storeImage + im_name)
                             ivBanner!!.visibility = View.VISIBLE
                             ivBanner!!.setImageBitmap(myBitmap)
                         } catch (e: java.lang.Exception) {
                         }
                     }

                     try {
                         dbAdapter.open()
                         try {
                             val s1 = "{\"analytics_version\":\"" +       resources.getString(
                                 R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                             val s2 =  "{\"banner_name:\":\"\"" + advirtises!![i1].getXhdpi()!!
                                 .subSequence(advirtises!![i1].getXhdpi()!!.toString().lastIndexOf("/") + 1, advirtises!![i1].getXhdpi()!!.length) +"\",\"company_name\":\"" +
                                     dbAdapter.getCompanyNameById(advirtises!![i1].getCompany_id()) +"\"}"
                             val s3 = "not clicked"
                             val s4 = "banner"
                             val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                             val s6 = "banner_shown"
                             val s7 =  generic_name.toString()
                             val s8 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                             SendAnalytics(s1,s2,s3,s4,s5,s6,s7,s8,"")
                         } catch (e: Exception) {
                             e.printStackTrace()
                         }

                         Handler().postDelayed(object : Runnable {
                             override fun run() {
                                 dbAdapter.close()
                             }
                         }, 500)

                         //-----------------------first banner image work start hear------------
                         val ims: InputStream = getAssets().open("advertisement/720/${advirtises!![i1].getXhdpi()!!
                             .subSequence(
                                 advirtises!![i1]
                                     .getXhdpi()!!.toString().lastIndexOf("/") + 1, advirtises!![i1]
                                         .getXhdpi()!!.length)
                         }")

                         val bitmap: Bitmap = BitmapFactory.decodeStream(ims)
                         bitmap.density = Bitmap.DENSITY_NONE
                         // set image to ImageView
                         ivBanner!!.visibility = View.VISIBLE
                         ivBanner!!.setImageBitmap(bitmap)
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }
                     if (url != null && !url.equals("",ignoreCase = true)) {
                         ivBanner!!.setOnClickListener(DrugDetailsViewAddClosure4(this,i1,preferences,url))
                     }
                 }


             //--------------------------- if generic id not find in advirtisement list-----------------
              else {

                 ads = ArrayList()
                 dbAdapter.open()
                 ads = dbAdapter.advirtisesDetails
                 dbAdapter.close()
                 if (ads!!.size > 0) {



                     val r = Random()
                     val i1 = r.nextInt(ads!!.size)
                     val adUrl = ads!![i1].getLink()
                     if (ads!!.size > 0) {
                         addCounter++
                         val editor = preferences!!.edit()
                         editor.putInt("addCounter", addCounter)
                         editor.commit()
                         if (addCounter % 2 != 0) {
                             val adName = ads!![i1].getHdpi()
                             Log.e("image name", "my data$adName")
                             try {
                                 dbAdapter.open()
                                 val s1 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s2 =  "{\"banner_name:\":\"" + adName +"\",\"company_name\":\"" +
                                         dbAdapter.getCompanyNameById(ads!![i1].getCompany_id()) +"\"}"
                                 val s3 = "not cicked"
                                 val s4 = "banner"
                                 val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                 val s6 = "banner_shown"
                                 val s7 =  generic_name.toString()
                                 val s8 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                 SendAnalytics(s1,s2,s3,s4,s5,s6,s7,s8,"")
                                 dbAdapter.close()
                             } catch (e: java.lang.Exception) {
                                 e.printStackTrace()
                             }

                             try {
                                 val im_name = adName
                                 val storeImage = Environment.getExternalStorageDirectory().toString() + "/.farmacouae/"
                                 val myBitmap = BitmapFactory.decodeFile(storeImage + im_name)
                                 ivBanner!!.visibility = View.VISIBLE
                                 ivBanner!!.setImageBitmap(myBitmap)
                             } catch (ignored: Exception) {
                                 ivBanner!!.visibility = View.GONE
                             }
                             try {
                                 val imageStream = getAssets().open(ads!![i1].getHdpi()!!)
                                 val bitmap: Bitmap = BitmapFactory.decodeStream(imageStream)
                                 bitmap.density = Bitmap.DENSITY_NONE
                                 ivBanner!!.visibility = View.VISIBLE
                                 ivBanner!!.setImageBitmap(bitmap)
                             } catch (ex: IOException) {
                                 ivBanner!!.visibility = View.GONE
                                 ex.printStackTrace()
                             }
                             ivBanner!!.setOnClickListener(object : View.OnClickListener {
                                 override fun onClick(v: View?) {
                                     try {
                                         dbAdapter.open()
                                         try {
                                             val s7 = "{\"analytics_version\":\"" +       resources.getString(
                                                 R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                             val adName1 = adName
                                             val s8 =  "{\"banner_name:\":\"\"" + adName1 +"\",\"company_name\":\"" +
                                                     dbAdapter.getCompanyNameById(ads!![i1].getCompany_id()) +"\"}"
                                             val s9 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                             val s10 =  generic_name.toString()
                                             val s11 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                             SendAnalytics(s7,s8,"cicked","banner",s9,"banner_shown",s10,s11,"")
                                             dbAdapter.close()
                                         } catch (e: Exception) {
                                             e.printStackTrace()
                                         }
                                     } catch (ex: Exception) {
                                         ex.printStackTrace()
                                     }
                                     try {
                                         val urlIntent = Uri.parse(adUrl)
                                         val intent = Intent(Intent.ACTION_VIEW, urlIntent)
                                         startActivity(intent)
                                     } catch (ex: Exception) {
                                         ex.printStackTrace()
                                     }
                                 }
                             })
                         }
                     }
                 }
             }
         }
         dbAdapter.open()
         fulladvirtises = dbAdapter.getAdvirtises2("1", "5")
        dbAdapter.close()
         Log.i( "FULL ADVIRTISES : ","FULL ADVIRTISES Count: " + fulladdCounter)
         if (fulladdCounter < 3 && fulladvirtises!!.size > 0) {
            fulladdCounter++

             val edit = preferences!!.edit()
             edit.putInt("fulladdCounter", fulladdCounter)
             edit.commit()

            val dialog = Dialog(this@DrugDetails)
             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
             dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
             dialog.setContentView(R.layout_2.advirtise_dialog_layout)
             val ivClose = dialog.findViewById<View>(R.id.ivClose) as ImageView
             val ivFullBanner = dialog.findViewById<View>(R.id.ivFullBanner) as ImageView

             val r1 = Random()
             val i2 = r1.nextInt(fulladvirtises!!.size)
             val furl = fulladvirtises!![i2].getUrl()
             if (isAddvirtise!!) {
                 val adName = fulladvirtises!![i2].getName()

                 try {
                     dbAdapter.open()
                     var s12 = "{\"analytics_version\":\"" +       resources.getString(
                         R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                     val s13 =  "{\"banner_name:\":\"\"" + adName +"\",\"company_name\":\""  + dbAdapter.getCompanyNameById(fulladvirtises!![i2].getCompany_id()) +"\"}"
                     val s14 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                     val s15 =  generic_name.toString()
                     val s16 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"


                     SendAnalytics(s12,s13,"not cicked","popup",s14,"banner_shown",s15,s16,"")

                        dbAdapter.close()

                } catch (e: Exception) {
                    e.printStackTrace()
                 }


                 val imgFile = "/sdcard/.farmacouae/${adName!!}"
                 val imgFile1 = File(imgFile)
                 try {
                     ivFullBanner.setImageDrawable(Drawable.createFromStream(FileInputStream(imgFile1), null))
                 } catch (e: FileNotFoundException) {
                     e.printStackTrace()
                 }
             } else {
                 try {

                     val s22 = fulladvirtises!![i2].getHdpi()!!.replace("", "", false)
                    .replace("", "", false)

                     Log.e("value-of_fa", s22)
                     val savedRoot = s22


                     // path segments, trailing empty ones dropped
                     val delims = "/"
                     val tokens: Array<String> = savedRoot.split(delims.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                     try {
                         dbAdapter.open()
                         val s17 = "{\"analytics_version\":\"" +       resources.getString(
                             R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                         val s18 =  "{\"banner_name:\":\"\"" + savedRoot +"\",\"company_name\":\"" +
                                 dbAdapter.getCompanyNameById(fulladvirtises!![i2].getCompany_id()) +"\"}"
                         val s19 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                         val s20 =  generic_name.toString()
                         val s21 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                         SendAnalytics(s17,s18,"not clicked","popup",s19,"banner_shown",s20,s21,"")
                         dbAdapter.close()
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }

                     if (fulladvirtises!![i2].getType() == "5") {
                         Log.e("image_name", "")
                        val data = HashMap<String, String>()
                        data["media_url"] = fulladvirtises!![i2].getXhdpi()!!
                        data["name"] = fulladvirtises!![i2].getName()!!
                        forWard(
                            this@DrugDetails,
                            VideoAdd(),
                            data,
                            false
                        )
                    } else if (!tokens[0].equals(
                            "advertisement",
                            ignoreCase = true
                        )
                    ) /* where first name is advertisement
                            second is image name */ {

                        try {
                                val slashIndex = savedRoot.lastIndexOf('/')
                                val dotIndex = savedRoot.lastIndexOf('.')
                                Log.e(
                                    "val",
                                    "" + savedRoot.substring(slashIndex + 1, dotIndex) + ".jpg"
                                )

                             val Name = fulladvirtises!![i2].getName() //it containes image name

                             val root = Environment.getExternalStorageDirectory()
                             val value = ("file://" + root.absolutePath.toString() + "/" + ".farmacouae/")

                             Log.e("image_path", value + Name)


                             try {
                                 dbAdapter.open()
                                 val s3 = "{\"analytics_version\":\"" +       resources.getString(
                                     R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                 val s4 =  "{\"banner_name:\":\"\"" + Name +"\",\"company_name\":\"" +
                                         dbAdapter.getCompanyNameById(fulladvirtises!![i2].getCompany_id()) +"\"}"
                                 val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                 val s6 =  generic_name.toString()
                                 val s7 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                 SendAnalytics(s3,s4,"not clicked","popup",s5,"banner_shown",s6,s7,"")
                                 dbAdapter.close()
                             } catch (e: Exception) {
                                 e.printStackTrace()
                             }


                             val imgurl = (value + Name)
                             val url = URL(imgurl)
                             try {
                                 val bmp =
                                     BitmapFactory.decodeStream(url.openStream())
                                 ivFullBanner.setImageBitmap(bmp)

                             } catch (e: IOException) {
                                 e.printStackTrace()
                             }
                         } catch (e: java.lang.Exception) {
                             e.printStackTrace()
                         }
                     } else {
                         try {
                             Log.e("fa", savedRoot)
                             try {
                                 val ims = getAssets()
                                     .open(savedRoot.replace("Advertisement", "advertisement"))

                                 val bitmap: Bitmap = BitmapFactory.decodeStream(ims)
                                 bitmap.density = Bitmap.DENSITY_NONE
                                 // set image to ImageView
                                 ivFullBanner.setImageBitmap(bitmap)
                             } catch (ex: IOException) {
                                 // not in assets: fall back to the downloaded copy
                                 try {
                                     Log.e("image", fulladvirtises!![i2].getName()!!)
                                     val Name = fulladvirtises!![i2].getName()!!
                                     val root = Environment.getExternalStorageDirectory()
                                     val value = ("file://" + root.absolutePath.toString() + "/" + ".farmacouae/")

                                     try {
                                         dbAdapter.open()
                                         val s3 = "{\"analytics_version\":\"" +       resources.getString(
                                             R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                         val s4 =  "{\"banner_name:\":\"\"" + Name +"\",\"company_name\":\"" +
                                                 dbAdapter.getCompanyNameById(fulladvirtises!![i2].getCompany_id()) +"\"}"
                                         val s5 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                         val s6 =  generic_name.toString()
                                         val s7 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                         SendAnalytics(s3,s4,"not clicked","popup",s5,"banner_shown",s6,s7,"")
                                         dbAdapter.close()
                                     } catch (e: Exception) {
                                         e.printStackTrace()
                                     }

                                     ivFullBanner.setImageBitmap(BitmapFactory.decodeStream(URL(value + Name).openStream()))
                                 } catch (e: Exception) {
                                     e.printStackTrace()
                                 }
                                 ex.printStackTrace()
                             }
                         } catch (e: Exception) {
                             e.printStackTrace()
                         }
                     }
                 } catch (e: IOException) {
                     e.printStackTrace()
                 }
             }

             if (furl != null && !furl.equals("",ignoreCase = true)) {
                 ivFullBanner.setOnClickListener(object : View.OnClickListener {
                     override fun onClick(v: View?) {
                             val i = Intent(Intent.ACTION_VIEW, Uri.parse(furl))
                             try {
                                 dbAdapter.open()
                                 try {
                                     val s7 = "{\"analytics_version\":\"" +       resources.getString(
                                         R.string.analytic_version) +"\",\"page_name\":\"Drug Details\"}"
                                     val value1 = value
                                     val s8 =  "{\"banner_name:\":\"\"" + value1 +"\",\"company_name\":\"" +
                                             dbAdapter.getCompanyNameById(fulladvirtises!![i2].getCompany_id()) +"\"}"
                                     val s9 = "{\"name\":\"" + preferences.getString("name","")+ "\",\"speciality\":\"" +preferences.getString("speciality","")+"\",\"occupation\":\"" + preferences.getString("occupation","")+"\",\"email\":\"" + preferences.getString("email","")+"\",\"id\":\""+preferences.getString("userId","")+"\",\"thana\":\""+preferences.getString("thana_name","") +"\",\"district\":\"" +preferences.getString("district_name","")+ "\"}"
                                     val s10 =  generic_name.toString()
                                     val s11 = "{\"brand_name\":\"" + brand_name + "\",\"company_name\":\""+ company_name+"\"}"
                                     SendAnalytics(s7,s8,"clicked","popup",s9,"banner_clicked",s10,s11,"")
                                     dbAdapter.close()
                                 } catch (e: Exception) {
                                     e.printStackTrace()
                                 }
                             } catch (ex: Exception) {
                                 ex.printStackTrace()
                             }
                             startActivity(i)
                     }
                 })
             }
             ivClose.setOnClickListener(DrugDetailsViewAddClosure7(dialog))

             adRunnable = Runnable {
                 dialog.show()
                 fulladdCounter++
                 val editor1: SharedPreferences.Editor = getSharedPreferences("MIMS", 0).edit()
                 editor1.putInt("fulladdCounter", fulladdCounter)
                 editor1.commit()
             }
             adHandler!!.postDelayed(adRunnable!!, 4000)
         }
     }

}
