/*
 * Builds and shows a dialog that collects a chamber's name, address, phone and time, and stores
 * the input fields on the shared ShareApp activity so later steps read them from there. Each field
 * has a text watcher that shows its hint label while the field holds non-blank text and hides it
 * when the field is blank. Pressing save copies the texts onto app, writes them to the "MIMS"
 * preferences and the database adapter, and dismisses the dialog. It then sends registration data
 * only when the network flag is set, starts a new ShareApp and finishes the current one. The
 * dialog must be stored in app.dialog before the focus listener and the save handler can use it.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/** Shows the dialog for entering the chamber details and saves them. */
class OnCreateChamberClickListener(private val app: ShareApp) : View.OnClickListener {
    /**
     * The clicked view is ignored. Each click inflates a fresh layout and replaces app's field
     * references, so after a second click app.et_name and the others point to the newest dialog's
     * fields.
     */
    override fun onClick(view: View?) {
        val inflater = app.layoutInflater
        // The parent is null because the AlertDialog supplies its own container, so layout params
        // on the root element are not applied.
        val dialoglayout = inflater.inflate(R.layout.chamber_information, null)
        app.et_name = dialoglayout.findViewById<EditText>(R.id.chamber_name)
        app.et_Address = dialoglayout.findViewById<EditText>(R.id.et_Address)
        app.et_Phone = dialoglayout.findViewById<EditText>(R.id.et_Phone)
        app.et_Time = dialoglayout.findViewById<EditText>(R.id.et_Time)
        val btnSave = dialoglayout.findViewById<Button>(R.id.btnSave)

        // UI content for create chamber
        val builder: AlertDialog.Builder = AlertDialog.Builder(app)
        builder.setIcon(R.drawable.my_chamber)
        builder.setTitle("Fill up your chamber details")
        builder.setView(dialoglayout)
        app.et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int,
            ) {
                // isNullOrBlank treats whitespace as empty. Typing "  " keeps the hint hidden, and
                // it appears once any non-space character is present.
                if (s.isNullOrBlank()) {
                    dialoglayout.findViewById<TextView>(R.id.hint).visibility = View.GONE
                } else {
                    dialoglayout.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
                }
            }
        })
        app.et_Address.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int,
            ) {
                if (s.isNullOrBlank()) {
                    dialoglayout.findViewById<TextView>(R.id.address_hint).visibility = View.GONE
                } else {
                    dialoglayout.findViewById<TextView>(R.id.address_hint).visibility =
                        View.VISIBLE
                }
            }
        })
        app.et_Phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int,
            ) {
                if (s.isNullOrBlank()) {
                    dialoglayout.findViewById<TextView>(R.id.appointment_hint).visibility =
                        View.GONE
                } else {
                    dialoglayout.findViewById<TextView>(R.id.appointment_hint).visibility =
                        View.VISIBLE
                }
            }
        })
        app.et_Time.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int,
            ) {
                if (s.isNullOrBlank()) {
                    dialoglayout.findViewById<TextView>(R.id.time_hint).visibility = View.GONE
                } else {
                    dialoglayout.findViewById<TextView>(R.id.time_hint).visibility = View.VISIBLE
                }
            }
        })
        val alertDialog: AlertDialog = builder.create()
        // Stored before the listeners below run, because the focus listener and the save handler
        // both reach the dialog through app.dialog rather than through the local variable.
        app.dialog = alertDialog
        app.et_name.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    val window = app.dialog.window!!
                    // Whenever the name field gains focus, the dialog's window is asked to keep
                    // the soft keyboard visible.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                }
            }
        }
        btnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The intent targets ShareApp itself, so saving restarts the same activity after
                // the current one finishes.
                val openchamber = Intent(app, ShareApp::class.java)
                app.chamber_name = app.et_name.text.toString()
                app.address = app.et_Address.text.toString()
                app.phone = app.et_Phone.text.toString()
                app.time = app.et_Time.text.toString()
                // This runs after the four assignments above because returnToTerminal reads the
                // values from app, not from the fields. toString() never returns null, so the
                // later !! checks hold.
                returnToTerminal()
                app.dialog.dismiss()
                // When offline the request is skipped, but the local save has already happened and
                // nothing here retries it.
                if (app.isNetworkAvaailable) {
                    app.registrationData(app.prefManager.BASE_URL + app.stringAddChamber())
                }
                app.startActivity(openchamber)
                app.finish()
            }

            private fun returnToTerminal() {
                val preferences = app.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putString("chamber_name", app.chamber_name)
                editor.putString("address", app.address)
                // The phone number is stored under the key "serial_phone", not "phone".
                editor.putString("serial_phone", app.phone)
                editor.putString("time", app.time)
                // commit writes synchronously, so the values are saved before the activity is
                // finished below.
                editor.commit()
                // The adapter is opened just for this one insert and closed right after.
                app.dbAdapter!!.open()
                app.dbAdapter!!.Insert_Chamber(
                    app.chamber_name!!, app.address!!, app.phone!!,
                    app.time,
                )
                app.dbAdapter!!.close()
            }
        })

        app.dialog.show()
    }
}
