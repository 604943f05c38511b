package com.obsafen.uae

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationView
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.fragment.FavoriteDrugFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer

class DrugReferenceTest : JobTest() {
    private val prefs by lazy { PrefManager(app) }
    private val seen = mutableListOf<String>()

    /** A user registered on an earlier start (regular UI), known to the server, with drugs in the drug database. */
    private fun home(occupation: String = "Doctor"): MainActivity {
        server.users[7] = AppServer.User(7).apply { fields["phone"] = "01711111111"; fields["occupation"] = occupation }
        prefs.isFirstTimeLaunch = false
        prefs.setFirstTimeLaunch2(false)
        prefs.REGISTER = true
        prefs.userId = "7"
        prefs.name = "Rahim"
        prefs.phone = "01711111111"
        prefs.occupation = occupation
        prefs.specialty = "Medicine"
        prefs.setBmdcVerifiedStatus("0")
        DatabaseAdapter(app).run {
            open()
            """insert into t_company_name values (1, 'Square', 1)
            insert into t_pregnancy_category values (1, 'B', 'No risk in animal studies')
            insert into t_drug_generic (generic_id, generic_name, indication, adult_dose, side_effect, pregnancy_category_id) values (10, 'Paracetamol', 'Fever, Pain', '500 mg 6 hourly', 'Rash', '1')
            insert into t_drug_brand values (100, 10, 1, 'Zapa', 'Tablet', '500 mg', '1.00', '10x10')
            insert into t_drug_brand values (101, 10, 1, 'Zeron', 'Syrup', '120 mg/5 ml', '30.00', '60 ml')
            insert into t_sponsored_brand values (101, 10)
            insert into t_indication values (20, 'Fever')
            insert into t_indication_generic_index values (10, 20)
            insert into t_systemic values (30, 'Analgesics', 0)
            insert into t_systemic values (31, 'Non-opioid analgesics', 30)
            insert into t_therapitic values (40, 'Anilides', 31)
            insert into t_therapitic_generic values (10, 40)
            insert into t_herbal_generic (generic_id, generic_name, indication, dosage) values (50, 'Ocimum', 'Cough', '10 ml twice daily')
            insert into t_herbal_brand values (500, 50, 1, 'Tulsi', 'Syrup', '100 ml', '80', '1')
            insert into t_job_category values (1, '$occupation')
            insert into t_job (id, position, company, job_category, application_last_date, details, location) values (60, 'Medical Officer', 'City Hospital', 1, '2099-12-31', 'Night shifts', 'Dhaka')"""
                .lines().forEach { data.execSQL(it.trim()) }
            close()
        }
        val screen = Start.run(emptyList()) { seen += it }
        assertTrue(seen.toString(), screen is MainActivity)
        return screen as MainActivity
    }

    private fun next(screen: Activity) = Start.follow(screen) { seen += it }

    private fun tap(screen: Activity, id: String) = Start.tap(screen, id).let { next(screen) }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The rows each list of the screen shows. */
    private fun rows(root: View) = views(root).filterIsInstance<AdapterView<*>>().filter { it.isShown && it !is ExpandableListView }
        .flatMap { list -> (0 until (list.adapter?.count ?: 0)).map { texts(list.adapter.getView(it, null, list)) } }

    /** Taps the first row that shows [text] in a list of [screen]; returns the screen reached. */
    private fun tapRow(screen: Activity, text: String, root: View = screen.window.decorView): Activity {
        for (list in views(root).filterIsInstance<AdapterView<*>>().filter { it.isShown }) {
            val adapter = list.adapter ?: continue
            for (i in 0 until adapter.count) {
                val row = adapter.getView(i, null, list)
                if (text in texts(row)) {
                    list.performItemClick(row, i, adapter.getItemId(i))
                    return next(screen)
                }
            }
        }
        throw AssertionError("no row $text in ${rows(root)}; $seen")
    }

    private fun type(screen: Activity, id: Int, text: String) =
        screen.findViewById<EditText>(id).setText(text).let { next(screen) }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun drawer(screen: MainActivity, item: Int): Intent? {
        screen.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return shadowOf(app).nextStartedActivity
    }

    private fun tab(screen: MainActivity, position: Int) =
        screen.findViewById<ViewGroup>(R.id.bottom_navigation_view_linear).getChildAt(position).performClick().let { next(screen) }

    private fun fragment(screen: FragmentActivity) = screen.supportFragmentManager.findFragmentById(R.id.fragment)!!

    private fun <T> user(read: DataAdapter.() -> T) = DataAdapter(app).run { open(); read().also { close() } }

    private fun star(screen: Activity) = screen.findViewById<View>(R.id.ivStar)
        .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)).let { next(screen) }

    private fun sections(screen: Activity): List<String> {
        val list = views(screen.window.decorView).filterIsInstance<ExpandableListView>().single()
        return (0 until list.expandableListAdapter.groupCount).map { texts(list.expandableListAdapter.getGroupView(it, false, null, list)).joinToString(" ") }
    }

    /** Opens section [group] of a details screen; returns what it shows. */
    private fun section(screen: Activity, group: Int): List<String> {
        val list = views(screen.window.decorView).filterIsInstance<ExpandableListView>().single()
        list.expandGroup(group)
        next(screen)
        if (!list.isGroupExpanded(group)) return emptyList()
        val a = list.expandableListAdapter
        return (0 until a.getChildrenCount(group)).flatMap { texts(a.getChildView(group, it, it == a.getChildrenCount(group) - 1, null, list)) }
    }

    @Test
    fun homeDoesItsStartUpWorkAndOpensItsCardsTabsAndDrawer() {
        val home = home()
        assertEquals("1.0.3", server.users.getValue(7).fields["version"])
        assertEquals(prefs.firebaseToken, server.users.getValue(7).fields["fcmid"])
        assertTrue(com.obsafen.start.GmsTopics.topics.toString(), "global" in com.obsafen.start.GmsTopics.topics && prefs.IS_TOPIC)
        assertEquals(HomeFragment::class.java, fragment(home).javaClass)
        for ((card, screen) in listOf("btnSearch" to DrugBySearch::class, "btnAtoZDrug" to History::class, "btnClass" to DrugByClass::class,
                "btn_drug_by_generic" to DrugByGeneric::class, "btnAddDrug" to DrugByAdd::class, "btnJob" to DrugByJob::class)) {
            Start.tap(home, card)
            assertEquals(card, screen.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
        for ((position, kind) in listOf(1 to FavoriteDrugFragment::class, 2 to com.obsafen.uae.notification_utils.NotificationFragment::class,
                3 to StoreFragment::class, 0 to HomeFragment::class)) {
            tab(home, position)
            assertEquals(kind.java, fragment(home).javaClass)
        }
        assertEquals(MyProfile::class.java.name, drawer(home, R.id.profile)?.component?.className)
        assertTrue(seen.toString(), Start.launch(drawer(home, R.id.aboutus)!!) is AboutUsActivity)
        assertEquals(History::class.java.name, drawer(home, R.id.history)?.component?.className)
        assertEquals(Intent.ACTION_CHOOSER, drawer(home, R.id.shareApp)?.action)
        assertEquals("market://details?id=com.obsafen.uae", drawer(home, R.id.rateus)?.dataString)
    }

    @Test
    fun searchesOpenTheirResultsAndHistoryKeepsTheLastItemsPerType() {
        val home = home("Medical Student")
        var search = tap(home, "btnSearch")
        type(search, R.id.etSearch, "Za")
        val details = tapRow(search, "Zapa")
        assertTrue(seen.toString(), details is DrugDetails)

        search = tap(search, "txGeneric")
        assertTrue(seen.toString(), search is GenericBySearch)
        type(search, R.id.etSearch, "Para")
        assertTrue(seen.toString(), tapRow(search, "Paracetamol") is DrugByBrandSimple)

        search = tap(search, "txIndication")
        assertTrue(seen.toString(), search is IndicationBySearch)
        type(search, R.id.etSearch, "Fe")
        assertTrue(seen.toString(), tapRow(search, "Fever") is DrugByGeneric)

        search = tap(search, "txHarbal")
        assertTrue(seen.toString(), search is HerbalBySearch)
        type(search, R.id.etSearch, "Tu")
        assertTrue(seen.toString(), tapRow(search, "Tulsi") is HerbalDetails)

        val history = Start.launch(Intent(app, History::class.java))
        val listed = mutableListOf<List<String>>()
        for (t in listOf("txBrand", "txGeneric", "txIndication", "txHerbal")) {
            Start.tap(history, t)
            listed += rows(history.window.decorView).map { it.first { s -> s.isNotBlank() } }
        }
        assertEquals(listOf(listOf("Zapa"), listOf("Paracetamol"), listOf("Fever"), listOf("Tulsi")), listed)

        Start.tap(history, "delete")
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        next(history)
        assertEquals(listOf(1, 2, 3), user { listOf(1, 2, 3, 4).filter { selectFromHistoryByLimit(it, 10).isNotEmpty() } })
    }

    @Test
    fun historyKeepsEachItemOnceSoRepeatedViewsPushNoOtherOut() {
        home("Medical Student")
        user {
            insertHistory(101, 1)
            repeat(10) { insertHistory(100, 1); deleteHistoryAfter10(1) }
            insertHistory(101, 2)
        }
        assertEquals(listOf(setOf(100, 101), setOf(101)),
            user { listOf(1, 2).map { t -> selectFromHistoryByLimit(t, 10).map { it.searchId }.toSet() } })
    }

    @Test
    fun aBrandOpenedAgainFromHistoryComesFirst() {
        home()
        user { insertHistory(100, 1); insertHistory(101, 1) }
        tapRow(Start.launch(Intent(app, History::class.java)), "Zapa")
        assertEquals(listOf(100, 101), user { selectFromHistoryByLimit(1, 10).map { it.searchId } })
    }

    @Test
    fun aDoctorOpensAnItemFromASearchsHistoryBeforeTypingAnything() {
        val home = home()
        user { insertHistory(10, 2); insertHistory(20, 3); insertHistory(500, 4) }
        val search = tap(home, "btnSearch")
        assertTrue(seen.toString(), tapRow(tap(search, "txGeneric"), "Paracetamol") is DrugByBrandSimple)
        assertTrue(seen.toString(), tapRow(tap(search, "txIndication"), "Fever") is DrugByGeneric)
        assertTrue(seen.toString(), tapRow(tap(search, "txHarbal"), "Tulsi") is HerbalDetails)
    }

    @Test
    fun anIndicationsArticleListsItsValuesAndAKeyWithoutOne() {
        home("Medical Student")
        user {
            data.execSQL("insert into t_indication (indication_name, article_id) values ('Fever', '77')")
            INSERT_INDICATION_ARTICLE("Fever care", "77")
            INSERT_INDICATION_ARTICLE_VALUE("1", "77", "Rest", null, "1")
            INSERT_INDICATION_ARTICLE_VALUE("2", "77", "Fluids", "Plenty", "2")
        }
        val article = Start.launch(Intent(app, IndicationDetails::class.java).putExtra("ind_n", "Fever"))
        val listed = rows(article.window.decorView)
        assertTrue(listed.toString(), listed.size == 2 && "Rest" in listed[0] && "Fluids" in listed[1])
    }

    @Test
    fun drugDetailsShowsTheSectionsStarsTheBrandAndListsSponsoredBrands() {
        val home = home("Medical Student")
        DatabaseAdapter(app).run { open(); data.execSQL("insert into t_addvertisement (ads_id, company_id, generic_id, name, type, xhdpi, url) values (70, 1, 10, 'zapa_ad', 2, 'zapa_ad.jpg', 'http://ad.example/zapa')"); close() }
        val search = tap(home, "btnSearch")
        type(search, R.id.etSearch, "Zap")
        val details = tapRow(search, "Zapa")
        assertTrue(seen.toString(), details is DrugDetails)
        Start.tap(details, "ivBanner")
        assertEquals("the generic's own banner ad opens its link", "http://ad.example/zapa", shadowOf(app).nextStartedActivity?.dataString)
        assertTrue(sections(details).toString(), sections(details).size >= 10)
        assertTrue(section(details, 1).toString(), section(details, 1).any { "500 mg 6 hourly" in it })
        assertTrue(Start.texts(details.window.decorView).toString(), "Zeron" in Start.texts(details.window.decorView))

        star(details)
        assertEquals(listOf("100"), user { getFevouriteDrugs().map { it.brand_id } })
        star(details)
        assertEquals(listOf<String>(), user { getFevouriteDrugs().map { it.brand_id } })
    }

    @Test
    fun theLicenceRestrictionGatesIndicationsAndRestrictedGenerics() {
        val config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().published
        config["bmdc_restriction"] = "true"
        val home = try { home() } finally { config.clear() }
        assertTrue(prefs.isBmdcRestriction)
        Start.tap(home, "btnIndication")
        assertTrue("unverified doctor gets the verify pop-up", dialog() != null && shadowOf(app).nextStartedActivity == null)
        dialog()!!.dismiss()

        val search = tap(home, "btnSearch")
        type(search, R.id.etSearch, "Zap")
        val details = tapRow(search, "Zapa")
        assertEquals(listOf<String>(), section(details, 0))
        dialog()!!.dismiss()

        prefs.isBmdcRestriction = false
        prefs.BMDC_GEN_RES = true
        user { INSERT_BMDC_RESTICTION(1, 10) }
        assertEquals(listOf<String>(), section(details, 0))
        dialog()!!.dismiss()

        prefs.setBmdcVerifiedStatus("1")
        assertTrue(section(details, 0).toString(), section(details, 0).any { "Fever" in it })
        prefs.isBmdcRestriction = true
        Start.tap(home, "btnIndication")
        assertEquals(DrugByIndication::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun herbalDetailsLeadToTheOtherBrandsAndGenericDetailsShowTheMonograph() {
        val home = home("Medical Student")
        val search = tap(tap(home, "btnSearch"), "txHarbal")
        type(search, R.id.etSearch, "Tul")
        val herbal = tapRow(search, "Tulsi")
        assertTrue(seen.toString(), herbal is HerbalDetails)
        star(herbal)
        assertEquals(listOf("500"), user { getFevHerbalDrugs().map { it.brand_id } })
        val brands = tap(herbal, "button1")
        assertTrue(seen.toString(), brands is HerbalByBrandSample)
        assertTrue(seen.toString(), tapRow(brands, "Tulsi") is HerbalDetails)
        val allBrands = Start.launch(Intent(app, HerbalByBrandSample::class.java).putExtra("root", "herbal")).also { next(it) }
        assertTrue(rows(allBrands.window.decorView).toString(), rows(allBrands.window.decorView).any { "Tulsi" in it })
        val generic = Start.launch(Intent(app, GenericDrugDetails::class.java).putExtra("generic_id", "10").putExtra("generic_name", "Paracetamol"))
        assertTrue(sections(generic).toString(), section(generic, 1).any { "500 mg 6 hourly" in it })
    }

    @Test
    fun browsingByClassAndByIndicationEndsAtTheBrands() {
        val home = home("Medical Student")
        val classes = Start.launch(Intent(app, DrugByClass::class.java))
        val keys = KeyEvent.DispatcherState() // as the window tracks a key from down to up
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) KeyEvent(action, KeyEvent.KEYCODE_BACK).dispatch(classes, keys, classes)
        assertTrue("back leaves the classes however they were opened", classes.isFinishing)
        var screen = tapRow(tap(home, "btnClass"), "Analgesics")
        assertTrue(seen.toString(), screen is DrugByFirstSubClass)
        screen = tapRow(screen, "Non-opioid analgesics")
        assertTrue(seen.toString(), screen is DrugBySubClass)
        screen = tapRow(screen, "Anilides")
        assertTrue(seen.toString(), screen is DrugByGeneric)
        screen = tapRow(screen, "Paracetamol")
        assertTrue(seen.toString(), screen is DrugByBrandSimple)
        assertTrue(seen.toString(), tapRow(screen, "Zeron") is DrugDetails)

        screen = tapRow(tap(home, "btnIndication"), "Fever")
        assertTrue(seen.toString(), screen is DrugByGeneric)
        assertTrue(seen.toString(), tapRow(screen, "Paracetamol") is DrugByBrandSimple)
    }

    @Test
    fun favouritesListOpenAndLoseTheirBrandsAndHerbalsThroughTheQueue() {
        val home = home("Medical Student")
        user { Update_T_FAVOURITE_DRUGS("100", "1"); Update_T_FAVOURITE_DRUGS("500", "2") }
        tab(home, 1)
        assertTrue(rows(fragment(home).view!!).toString(), rows(fragment(home).view!!).single().contains("Zapa"))
        val details = tapRow(home, "Zapa", fragment(home).view!!)
        assertTrue(seen.toString(), details is DrugDetails)
        star(details)
        details.finish()
        tab(home, 0); tab(home, 1)
        assertEquals(listOf<List<String>>(), rows(fragment(home).view!!))
        assertEquals(listOf("100:1:0"), user { GET_FAVORITE_QUE().map { "${it.brand_id}:${it.type}:${it.status}" } })

        (fragment(home).view!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.select_tab)).getTabAt(1)!!.select()
        next(home)
        assertTrue(seen.toString(), tapRow(home, "Tulsi", fragment(home).view!!) is HerbalDetails)
    }

    @Test
    fun jobsBoardOpensAJobAndAMissingDrugIsPostedOnTheNextStart() {
        val home = home("Medical Student")
        val jobs = tap(home, "btnJob")
        assertTrue(seen.toString(), jobs is DrugByJob)
        val job = tapRow(jobs, "Medical Officer")
        assertTrue(seen.toString(), job is DrugByJobDetails && "City Hospital" in Start.texts(job.window.decorView))

        val add = tap(home, "btnAddDrug")
        Start.tap(add, "btnAdd")
        assertTrue("both names empty is refused", dialog() != null && !prefs.DRUG_ADD_STATUS && shadowOf(app).nextStartedActivity == null)
        dialog()!!.dismiss()
        type(add, R.id.etBrand, "Novadol")
        type(add, R.id.etGeneric, "Paracetamol")
        assertTrue(seen.toString(), tap(add, "btnAdd") is MainActivity)
        assertEquals(listOf("Novadol Paracetamol 7"), server.drugRequests.map { "${it["brandname"]} ${it["genericname"]} ${it["userid"]}" })
        assertTrue(!prefs.DRUG_ADD_STATUS)
    }

    @Test
    fun doctorsAddEditAndDeleteChambersAndOthersAreRefused() {
        val home = home()
        val card = tap(home, "btnGeneric")
        assertTrue(seen.toString(), card is ShareApp)
        Start.tap(card, "btn_add")
        val form = dialog()!!
        form.findViewById<EditText>(R.id.chamber_name).setText("Popular")
        form.findViewById<EditText>(R.id.et_Address).setText("Dhanmondi")
        form.findViewById<EditText>(R.id.et_Phone).setText("01999999999")
        form.findViewById<EditText>(R.id.et_Time).setText("5-9 pm")
        form.findViewById<View>(R.id.btnSave).performClick()
        val sent = System.currentTimeMillis() + 10_000 // the user looks at the list once the chamber is sent
        while (app.getSharedPreferences("MIMS", 0).getString("gochamber", "0") != "1" && System.currentTimeMillis() < sent) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        var cards = next(card)
        assertEquals(listOf("Popular Dhanmondi 01999999999"),
            server.users.getValue(7).chambers.map { "${it["chamber_name"]} ${it["address"]} ${it["phone"]}" })
        assertTrue(rows(cards.window.decorView).toString(), rows(cards.window.decorView).single().contains("Popular"))

        val listView = cards.findViewById<android.widget.ListView>(R.id.listView)
        listView.adapter.getView(0, null, listView).findViewById<View>(R.id.txEdit).performClick()
        val edit = next(cards)
        assertTrue(seen.toString(), edit is EditChamber)
        type(edit, R.id.edt_Name, "Labaid")
        Start.tap(edit, "btnSave")
        next(edit)
        assertEquals("Labaid", DatabaseAdapter(app).run { open(); chamber.single().chamber_name.also { close() } })

        cards = Start.launch(Intent(app, ShareApp::class.java))
        listView.adapter.getView(0, null, cards.findViewById<android.widget.ListView>(R.id.listView))
        cards.findViewById<android.widget.ListView>(R.id.listView).let { it.adapter.getView(0, null, it).findViewById<View>(R.id.txDelete).performClick() }
        next(cards)
        assertEquals(0, DatabaseAdapter(app).run { open(); chamber.size.also { close() } })

        prefs.occupation = "Medical Student"
        val refused = Start.launch(Intent(app, ShareApp::class.java))
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(seen.toString(), next(refused) is MainActivity)
    }

    @Test
    fun medicalNewsListsTheFeedAndOpensAPost() {
        home("Medical Student")
        server.addPost("Dengue season", "<p>Use nets</p>", "2026-12-01 10:00:00")
        server.posts += mapOf("title" to "Heat wave", "content" to "", "date" to "2026-12-02 10:00:00", "thumbnail_images" to emptyList<Any>())
        val news = next(Start.launch(Intent(app, MedicalNews::class.java)))
        assertTrue(rows(news.window.decorView).toString(), rows(news.window.decorView).any { "Dengue season" in it })
        assertTrue(rows(news.window.decorView).toString(), rows(news.window.decorView).any { "Heat wave" in it })
        val post = tapRow(news, "Dengue season")
        assertTrue(seen.toString(), post is ActivityPostDetails)
        assertTrue(Start.texts(post.window.decorView).toString(), "Dengue season" in Start.texts(post.window.decorView))
    }

    @Test
    fun theOnlineDoctorCardOpensItsPageAndItsIconIsKeptAfterTheFirstDownload() {
        val home = home("Medical Student")
        prefs.oNLINE_DOCTOR_URL = """{"name":"Doctor online","is_web":false,"url":"${server.baseUrl}files/doc.html","icon":"${server.putFile("doc.jpg", byteArrayOf(1, 2))}"}"""
        tab(home, 1); tab(home, 0)
        val page = tap(home, "btnMiniPrescription")
        assertTrue(seen.toString(), page is WebShowingActivity)
        val icon = java.io.File(android.os.Environment.getExternalStorageDirectory(), ".farmacouae/icon/Doctor online.jpg")
        assertTrue(icon.exists())
        server.files.clear()
        tab(home, 1); tab(home, 0)
        assertTrue(icon.exists())
    }
}
