package com.obsafen.uae

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.retrofit.RetrofitClient
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditMyProfile : AppCompatActivity() {
    private lateinit var etName: EditText
    private lateinit var etEmail: EditText
    private lateinit var etPhone: EditText
    private lateinit var etSpecialty: EditText
    private lateinit var etOrganization: EditText
    private lateinit var etQualification: EditText
    private lateinit var etDesignation: EditText
    private lateinit var etBmdc: EditText
    private lateinit var btnSave: Button
    private var from: String? = null

    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_my_profile)

        SendScreenEvent(Firebase.analytics, "Edit Profile Screen")
        prefManager = PrefManager(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Edit Profile"

        from = intent.getStringExtra("from")

        etName = findViewById<EditText>(R.id.et_name)
        etEmail = findViewById<EditText>(R.id.et_email)
        etPhone = findViewById<EditText>(R.id.et_phone)
        etSpecialty = findViewById<EditText>(R.id.et_specialty)
        etOrganization = findViewById<EditText>(R.id.et_organization)
        etQualification = findViewById<EditText>(R.id.et_qualification)
        etDesignation = findViewById<EditText>(R.id.et_designation)
        etBmdc = findViewById<EditText>(R.id.et_bmdc)
        btnSave = findViewById<Button>(R.id.btnSave)

        // MyProfile passes what it shows; ShareApp passes nothing, so the stored profile fills the rest
        etName.setText(intent.getStringExtra("name") ?: prefManager.name)
        etEmail.setText(intent.getStringExtra("email") ?: prefManager.email)
        etPhone.setText(intent.getStringExtra("phone") ?: prefManager.phone)
        etSpecialty.setText(intent.getStringExtra("specialty") ?: prefManager.specialty)
        etOrganization.setText(intent.getStringExtra("organization") ?: prefManager.organization)
        etQualification.setText(intent.getStringExtra("qualification") ?: prefManager.qualification)
        etDesignation.setText(intent.getStringExtra("designation") ?: prefManager.designation)
        etBmdc.setText(intent.getStringExtra("bmdc") ?: prefManager.bmdc)

        btnSave.setOnClickListener { saveProfile() }
    }

    private fun saveProfile() {
        val name = etName.text.toString().trim()
        val email = etEmail.text.toString().trim()
        val phone = etPhone.text.toString().trim()
        val specialty = etSpecialty.text.toString().trim()
        val organization = etOrganization.text.toString().trim()
        val qualification = etQualification.text.toString().trim()
        val designation = etDesignation.text.toString().trim()
        val bmdc = etBmdc.text.toString().trim()
        btnSave.isEnabled = false
        RetrofitClient.instance(prefManager.BASE_URL).saveProfile(prefManager.PAUTH, prefManager.userId!!, name, email, phone,
            prefManager.occupation!!, specialty, organization, bmdc, qualification, designation,
            prefManager.occupationType.toString()).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.code() == 200) {
                    prefManager.name = name
                    prefManager.email = email
                    prefManager.phone = phone
                    prefManager.specialty = specialty
                    prefManager.organization = organization
                    prefManager.qualification = qualification
                    prefManager.designation = designation
                    prefManager.bmdc = bmdc
                    Toast.makeText(this@EditMyProfile, "Profile updated", Toast.LENGTH_SHORT).show()
                    // the caller shows the profile from the preferences: start it again to show the new one
                    startActivity(Intent(this@EditMyProfile, if (from == "sa") ShareApp::class.java else MyProfile::class.java)
                        .putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    finish()
                } else {
                    btnSave.isEnabled = true
                    Toast.makeText(this@EditMyProfile, "Profile could not be updated", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                btnSave.isEnabled = true
                Toast.makeText(this@EditMyProfile, "Please check your internet connection", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
