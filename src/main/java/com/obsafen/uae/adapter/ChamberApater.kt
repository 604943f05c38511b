/*
 * Binds a list of Chamber records to rows of the chamber_list layout and wires three actions on
 * each row. getView reuses recycled rows through a view holder kept in the row's tag, shrinks text
 * on small screens, fills the four value fields, sets fonts and attaches click listeners that
 * capture that row's chamber. Sharing reads profile values from the "MIMS" shared preferences into
 * adapter fields, opens a plain-text share chooser and, when the stored occupation is "Doctor",
 * sends an analytics event. Delete removes the chamber from the database and from the list, and
 * edit passes the chamber's fields to EditChamber.
 */
package com.obsafen.uae.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obsafen.uae.EditChamber
import com.obsafen.uae.MyApplication
import com.obsafen.uae.R
import com.obsafen.uae.db.Chamber
import com.obsafen.uae.db.DatabaseAdapter
import com.google.android.gms.analytics.HitBuilders

/**
 * The constructor keeps the caller's list by reference, so rows deleted here also disappear from
 * the caller's list.
 */
class ChamberApater : BaseAdapter {
    internal var context: Context
    internal var myList = ArrayList<Chamber>()
    internal var adapter: DatabaseAdapter
    internal var inflater: LayoutInflater
    /**
     * These profile fields are filled from shared preferences only when a share row is clicked,
     * and each click overwrites them.
     */
    internal var name: String? = null
    internal var email: String? = null
    internal var occupation: String? = null
    internal var speciality: String? = ""
    internal var qualification: String? = null
    internal var designation: String? = null
    internal var userid: String? = null
    internal var tp: Typeface
    internal var tp_light: Typeface
    /**
     * The caller supplies the screen diagonal in inches. At 4.0 or less, getView applies the
     * smaller text sizes.
     */
    internal var diagonalInches: Double = 0.toDouble()

    constructor(context: Context, myList: ArrayList<Chamber>, diagonalInches: Double) {
        this.context = context
        this.myList = myList
        this.diagonalInches = diagonalInches
        adapter = DatabaseAdapter(context)
        inflater = LayoutInflater.from(this.context)
        // The icon font goes on labels and action views, and Roboto goes on value views. Both are
        // loaded once here rather than once per row.
        tp = Typeface.createFromAsset(this.context.assets, "fonts/fontawesome-webfont.ttf")
        tp_light = Typeface.createFromAsset(this.context.assets, "fonts/Roboto-Regular.ttf")

    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * The id is the row's position, not the chamber's database id, so it shifts after a deletion.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: MyViewHolder

        // A row is inflated only when no recycled view is passed in. The holder is stored in the
        // tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chamber_list, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder

        } else {
            holder = convertView.tag as MyViewHolder

        }

        // Example: on a 3.7-inch screen, labels get 18sp, values get 13sp and the share image
        // becomes 20 by 20 pixels. Larger screens keep the sizes from the layout.
        if (diagonalInches <= 4.0) {
            holder.txShare.textSize = 15f
            holder.txShare1.layoutParams.height = 20
            holder.txShare1.layoutParams.width = 20
            // Changing layoutParams fields in place does not trigger a new layout, so
            // requestLayout is needed for the new size to take effect.
            holder.txShare1.requestLayout()
            holder.txDelete.textSize = 18f
            holder.txEdit.textSize = 18f
            holder.txAddress.textSize = 18f
            holder.txAddress1.textSize = 13f
            holder.txChamber.textSize = 18f
            holder.txChamber1.textSize = 13f
            holder.txPhone.textSize = 18f
            holder.txPhone1.textSize = 13f
            holder.txTime.textSize = 18f
            holder.txTime1.textSize = 13f
        }

        val chamber = this.myList[position] as Chamber

        holder.txChamber1.text = chamber.chamber_name
        holder.txAddress1.text = chamber.address
        holder.txPhone1.text = chamber.phone
        holder.txTime1.text = chamber.time


        // The listeners are replaced on every bind, so a recycled row acts on the chamber of its
        // current position.
        holder.ss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                // Preferences are read again on each click, so profile changes show up in the next
                // share. Missing keys read as empty strings.
                val sp = context.getSharedPreferences("MIMS", Context.MODE_PRIVATE)

                if (sp != null) {
                    userid = sp.getString("userId", "")
                    name = sp.getString("name", "")
                    occupation = sp.getString("occupation", "")
                    speciality = sp.getString("speciality", "")
                    qualification = sp.getString("qualification", "")
                    designation = sp.getString("designation", "")
                }

                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                // The profile lines come first, followed by the four fields of the captured
                // chamber, each on its own labelled line.
                val shareBody = "Chamber information" + "\n\n" + name + "\n" + qualification + "\n" + speciality + "\n" + designation + " \n\n Chamber : " + chamber.chamber_name + " \n Address : " + chamber.address + " \n Appointment phone number : " + chamber.phone + " \n Time : " + chamber.time + " \n"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Chamber information")
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                context.startActivity(Intent.createChooser(sharingIntent, "Share My Card"))

                // Only a stored occupation exactly equal to "Doctor" is tracked, and the
                // comparison is case-sensitive.
                if (occupation == "Doctor") {

                    val appApplication = context.applicationContext as MyApplication

                    val tracker = appApplication.getTracker(MyApplication.TrackerName.APP_TRACKER)


                    // The label is a comma-separated list of double-quoted values: the literal
                    // Chamber, the four chamber fields and the user id. These are followed by
                    // name, occupation, speciality, user id, district and thana, all read again
                    // from preferences.
                    tracker!!.send(

                            HitBuilders.EventBuilder()

                                    .setCategory("Chamber")

                                    .setAction(name)

                                    .setLabel("\"Chamber\",\"" + chamber.chamber_name + "\",\"" + chamber.address + "\",\"" + chamber.phone + "\",\"" + chamber.time + "\",\"" + userid + "\",\"" + sp!!.getString("name", "") + "\",\"" +
                                            sp.getString("occupation", "") + "\",\"" +
                                            sp.getString("speciality", "") + "\",\"" +
                                            sp.getString("userId", "") + "\",\"" +
                                            sp.getString("district_name", "") + "\",\"" +
                                            sp.getString("thana_name", "") + "\"")

                                    .build())


                }

            }
        })


        // Every label and action view gets the icon font, and every value view gets Roboto.
        holder.txChamber.typeface = tp
        holder.txChamber1.typeface = tp_light
        holder.txAddress.typeface = tp
        holder.txAddress1.typeface = tp_light
        holder.txPhone.typeface = tp
        holder.txPhone1.typeface = tp_light
        holder.txTime.typeface = tp
        holder.txTime1.typeface = tp_light
        holder.txShare.typeface = tp
        holder.txDelete.typeface = tp
        holder.txEdit.typeface = tp

        holder.txDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The database is opened only for this delete and closed right after. The row is
                // then removed from the in-memory list, and notifyDataSetChanged redraws the rows
                // so the list matches the table.
                adapter.open()
                adapter.Delete_chamber(chamber.id!!)
                adapter.close()

                myList.removeAt(position)
                notifyDataSetChanged()

            }
        })

        holder.txEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, EditChamber::class.java)

                val sp = context.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                val editor = sp.edit()
                // commit writes synchronously, so the "0" flag is saved before EditChamber starts.
                editor.putString("gochamber", "0")
                editor.commit()

                // EditChamber receives the chamber's id and its four text fields as extras under
                // these keys.
                intent.putExtra("id", chamber.id)
                intent.putExtra("chamber", chamber.chamber_name)
                intent.putExtra("address", chamber.address)
                intent.putExtra("phone", chamber.phone)
                intent.putExtra("time", chamber.time)
                context.startActivity(intent)
            }
        })


        return convertView
    }

    /**
     * Caches the child views of one chamber_list row, each found once when the row is inflated.
     */
    private class MyViewHolder(item: View) {
        internal var txChamber: TextView
        internal var txChamber1: TextView
        internal var txAddress: TextView
        internal var txAddress1: TextView
        internal var txPhone: TextView
        internal var txPhone1: TextView
        internal var txTime: TextView
        internal var txTime1: TextView
        internal var txShare: TextView
        internal var txShare1: ImageView
        internal var ss: LinearLayout
        internal var txDelete: TextView
        internal var txEdit: TextView
        internal var mainLayout: LinearLayout

        init {

            txChamber = item.findViewById<TextView>(R.id.txChamber)
            txChamber1 = item.findViewById<TextView>(R.id.txChamber1)
            txAddress = item.findViewById<TextView>(R.id.txAddress)
            txAddress1 = item.findViewById<TextView>(R.id.txAddress1)
            txPhone = item.findViewById<TextView>(R.id.txPhone)
            txPhone1 = item.findViewById<TextView>(R.id.txPhone1)
            txTime = item.findViewById<TextView>(R.id.txTime)
            txTime1 = item.findViewById<TextView>(R.id.txTime1)
            txShare = item.findViewById<TextView>(R.id.txShare)
            // No type argument is needed here, because it is inferred from the ImageView field
            // declaration.
            txShare1 = item.findViewById(R.id.txShare1)

            ss = item.findViewById<LinearLayout>(R.id.ss)

            txDelete = item.findViewById<TextView>(R.id.txDelete)
            txEdit = item.findViewById<TextView>(R.id.txEdit)
            mainLayout = item.findViewById(R.id.main_layout)

        }


    }
}
