package com.obsafen.plus

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ExpandableListView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obsafen.plus.dpactivity.BrandByGenericActivity
import com.obsafen.plus.dpactivity.DPAboutUsPage
import com.obsafen.plus.dpactivity.DPAddDrug
import com.obsafen.plus.dpactivity.DPBrandDetailsActivity
import com.obsafen.plus.dpactivity.DPDrugByClassActivity
import com.obsafen.plus.dpactivity.DPDrugByGenericActivity
import com.obsafen.plus.dpactivity.DPDrugByIndication
import com.obsafen.plus.dpactivity.DPGenericActivity
import com.obsafen.plus.dpactivity.DPGenericDetailsActivity
import com.obsafen.plus.dpactivity.DPHerbalDetailsActivity
import com.obsafen.plus.dpactivity.DPHistory
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.dpactivity.DPIndicationDetailsActivity
import com.obsafen.plus.dpactivity.DPJobActivity
import com.obsafen.plus.dpactivity.DPPrivacyPage
import com.obsafen.plus.dpactivity.DPSearchActivity
import com.obsafen.plus.dpactivity.VideoAdd
import com.obsafen.plus.dpfragment.DPFavoriteFragment
import com.obsafen.plus.dpfragment.DPHomeFragment
import com.obsafen.plus.dpfragment.DPInbox
import com.obsafen.plus.dpfragment.DPMenu
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.start.JobTest
import com.obsafen.start.Start
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseOpenHelper
import com.obsafen.uae.db.NotificationDatabaseAdapter
import com.obsafen.plus.utils.getCurrentTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer

class DPDrugReferenceTest : JobTest() {
    // ---- the user, the data and the screens, as the app has them ----

    /** A registered doctor (on the server and in the app's preferences) who starts the app: it opens the Plus home. */
    private fun home(): Activity {
        val user = AppServer.User(7).also { server.users[7] = it; it.fields["occupation"] = "Doctor" }
        PrefManager(app).apply {
            isFirstTimeLaunch = false; setFirstTimeLaunch2(false); REGISTER = true; IS_REG_COMPLETE = true
            userId = "${user.id}"; name = "Dr Rahim"; occupation = "Doctor"; setDISTRICT_ID(1); setDISTRICT_NAME("Dhaka")
        }
        return Start.run(emptyList()).also { assertTrue("$it", it is DPHomeActivity) }
    }

    private fun drugs(vararg sql: String) = DatabaseOpenHelper(app).open().run { sql.forEach { execSQL(it) }; close() }

    private fun userData(vararg sql: String) = DataAdapter(app).run { open(); sql.forEach { data.execSQL(it) }; close() }

    private fun <T> userQuery(sql: String, read: (android.database.Cursor) -> T): List<T> = DataAdapter(app).run {
        open(); data.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) read(c) else null }.toList() }.also { close() }
    }

    /** Two generics, brands of two companies, an indication, a class tree, a herbal and a job. */
    private fun reference() = drugs(
        "insert into t_company_name values (1, 'Square', 1), (2, 'Beximco', 2)",
        "insert into t_pregnancy_category values (2, 'B', 'No risk in animal studies')",
        "insert into t_drug_generic (generic_id, generic_name, indication, adult_dose, child_dose, contra_indication, " +
            "side_effect, pregnancy_category_id, interaction, mode_of_action) values " +
            "(10, 'Paracetamol', 'Fever, Pain', '500 mg 6 hourly', '10 mg/kg', 'Liver failure', 'Rash', '2', 'Warfarin', 'COX'), " +
            "(11, 'Omeprazole', 'Ulcer', '20 mg daily', '', '', '', '', '', '')",
        "insert into t_drug_brand values (100, 10, 1, 'Napa', 'Tablet', '500 mg', '1.20', '10x10'), " +
            "(101, 10, 2, 'Ace', 'Syrup', '120 mg/5 ml', '35.00', '60 ml'), (102, 11, 1, 'Seclo', 'Capsule', '20 mg', '5.00', '14')",
        "insert into t_indication values (20, 'Fever'), (21, 'Ulcer')",
        "insert into t_indication_generic_index values (10, 20), (11, 21)",
        "insert into t_systemic values (1, 'Central nervous system', 0), (2, 'Analgesics', 1)",
        "insert into t_therapitic values (30, 'Non-opioid analgesics', 2)",
        "insert into t_therapitic_generic values (10, 30)",
        "insert into t_herbal_generic (generic_id, generic_name, indication, dosage) values (40, 'Ispaghula husk', 'Constipation', '1 sachet')",
        "insert into t_herbal_brand values (400, 40, 1, 'Isoril', 'Sachet', '3.5 g', '10.00', '10')",
        "insert into t_job_category values (1, 'Doctor'), (2, 'Pharmacist')",
        "insert into t_job (id, position, company, job_category, application_last_date) values " +
            "(1, 'Medical officer', 'City Hospital', 1, '2099-01-01'), (2, 'Registrar', 'Old Clinic', 1, '2000-01-01'), " +
            "(3, 'Chemist', 'Pharma Ltd', 2, '2099-01-01')")

    /** The screen's view of that id (not one inside the rows of its lists, which may reuse the id). */
    private fun <T : View> Activity.view(name: String): T = find(window.decorView, resources.getIdentifier(name, "id", packageName))!!

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> find(view: View, id: Int): T? = when {
        view.id == id -> view as T
        view is ViewGroup && view !is android.widget.AdapterView<*> && view !is RecyclerView ->
            (0 until view.childCount).firstNotNullOfOrNull { find<T>(view.getChildAt(it), id) }
        else -> null
    }

    /** The rows a list shows, laid out as on a phone screen. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The names the rows of a list show. */
    private fun texts(list: RecyclerView) = rows(list).map { row ->
        listOf("tv_name_brand", "tv_name_brand_d", "tv_generic_name", "tv_indication_name", "tv_class_name", "tvName", "app_name")
            .firstNotNullOfOrNull { row.findViewById<TextView>(row.resources.getIdentifier(it, "id", app.packageName)) }
            ?.text?.toString() ?: words(row).first()
    }

    /** The texts of a view that is shown when its list puts it on screen. */
    private fun words(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { words(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Taps a row as a user does (on its tappable part) and follows to the screen it opens. */
    private fun open(screen: Activity, list: RecyclerView, position: Int): Activity {
        val row = rows(list)[position]
        (listOf("brand_item", "generic_item", "indication_item", "class_item")
            .mapNotNull { row.findViewById<View>(screen.resources.getIdentifier(it, "id", screen.packageName)) }
            .firstOrNull { it.hasOnClickListeners() } ?: row).performClick()
        return Start.follow(screen)
    }

    private fun search(screen: Activity, text: String) = screen.view<SearchView>("search").setQuery(text, false)

    private fun tab(home: Activity, item: Int): Any {
        home.view<BottomNavigationView>("bottom_navigation_view").selectedItemId = item
        Start.follow(home)
        return (home as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame_container)!!
    }

    private fun launch(target: Class<out Activity>, vararg extras: Pair<String, String>) =
        Start.launch(Intent(app, target).apply { extras.forEach { putExtra(it.first, it.second) } })

    private fun history(type: Int) = userQuery("select search_id from history where type = $type group by search_id order by id desc") { it.getInt(0) }

    private fun favourites() = userQuery("select brand_id, type from favourite order by id") { "${it.getString(0)}/${it.getString(1)}" }

    // ---- job 1: home ----

    @Test
    fun homeShowsItsFourTabsCardsBannersAndMakesItsStartUpCalls() {
        userData("insert into plus_add (ads_id, company_id, generic_id, name, type, media_url, url) values " +
            "(1, 1, 0, 'winter', 3, 'http://127.0.0.1/winter.jpg', 'http://example.org'), " +
            "(2, 1, 0, 'spring', 3, 'http://127.0.0.1/spring.jpg', ''), (3, 1, 10, 'napa', 2, 'x', '')")
        server.versionCode = 7
        val home = home()
        assertTrue(tab(home, R.id.dp_home) is DPHomeFragment)
        assertEquals(3, home.view<ViewPager>("banner_view").adapter!!.count) // and the demo banner the first start adds
        for (card in listOf("dsearch", "dclass", "generic", "dindication", "visiting_card", "prescription")) {
            assertTrue(card, home.view<View>(card).hasOnClickListeners())
        }
        assertTrue(Start.texts(home.window.decorView).any { it.startsWith("Data updated on") })
        assertTrue(tab(home, R.id.dp_favorite) is DPFavoriteFragment)
        assertTrue(tab(home, R.id.dp_inbox) is DPInbox)
        assertTrue(tab(home, R.id.dp_more) is DPMenu)
        assertEquals(4, DPPrefManager(app).TAB_POS)
        // the FCM token and then the app version were saved for the user; the version check found a newer version
        assertEquals(PrefManager(app).firebaseToken, server.users.getValue(7).fields["fcmid"])
        assertEquals(getCurrentTime(), DPPrefManager(app).VERSION_CHECK_LAST_DAY)
        assertTrue(NotificationDatabaseAdapter(app).run { open(); checkNotification("Farmaco update available").also { close() } })
        assertEquals("1.0", server.users.getValue(7).fields["version"])
    }

    @Test
    fun withoutBannersInTheTableTheHomeShowsTheDefaultBanners() {
        DPPrefManager(app).setIS_MOVE_FROM(false) // the ads were moved on an earlier start
        val home = home()
        assertEquals(0, home.view<ViewPager>("banner_view").adapter!!.count) // the Remote Config default is {"banners":[]}
        PrefManager(app).dEFAULT_BANNER = "{\"banners\":[{\"banner_name\":\"eid\",\"image\":\"banner/eid.jpg\",\"url\":\"\"}]}"
        tab(home, R.id.dp_home)
        assertEquals(1, home.view<ViewPager>("banner_view").adapter!!.count)
    }

    @Test
    fun theCarouselDrawsTheSyncedBannerAndTheDemoBanner() {
        server.put("api/premium/advertisement", mapOf("ads_id" to 2, "company_id" to 1, "name" to "home_ad", "type" to 3,
            "media_url" to server.putFile("home_ad.jpg", app.assets.open("banner/default_home_banner.jpg").readBytes()), "url" to ""))
        Plus.sync()
        val pages = home().view<ViewPager>("banner_view")
        val images = (0 until pages.childCount).map { pages.getChildAt(it).findViewById<ImageView>(R.id.image) }
        assertEquals(2, images.size)
        Plus.await { images.all { it.drawable != null } }
    }

    // ---- job 2: search ----

    @Test
    fun searchFindsRowsOnEachTabOpensThemAndRecordsThemInHistory() {
        reference()
        val home = home()
        Start.tap(home, "dsearch")
        val search = Start.follow(home)
        assertTrue("$search", search is DPSearchActivity)
        val items = search.view<RecyclerView>("items")

        search(search, "nap")
        assertEquals(listOf("Napa"), texts(items))
        val brand = open(search, items, 0)
        assertTrue("$brand", brand is DPBrandDetailsActivity)
        assertEquals("Napa", brand.view<TextView>("tvName").text)

        Start.tap(search, "cons_generic")
        search(search, "par")
        assertEquals(listOf("Paracetamol"), texts(items))
        val generic = open(search, items, 0)
        assertTrue("$generic", generic is BrandByGenericActivity)
        assertEquals(listOf("Ace", "Napa"), texts(generic.view("brandList")))

        Start.tap(search, "cons_indication")
        search(search, "ulc")
        assertEquals(listOf("Ulcer"), texts(items))
        val indication = open(search, items, 0)
        assertTrue("$indication", indication is DPGenericActivity)
        assertEquals(listOf("Omeprazole"), texts(indication.view("recycler_generic")))

        Start.tap(search, "cons_herbal")
        search(search, "iso")
        assertEquals(listOf("Isoril"), texts(items))
        val herbal = open(search, items, 0)
        assertTrue("$herbal", herbal is DPHerbalDetailsActivity)

        search(search, "zzz")
        assertEquals(View.GONE, items.visibility)
        assertEquals("Herbal search list is empty", search.view<TextView>("empty_text").text)
        assertEquals(View.VISIBLE, search.view<View>("empty_text").visibility)

        assertEquals(listOf(listOf(100), listOf(400), listOf(10), listOf(21)), (1..4).map { history(it) })
    }

    @Test
    fun searchMatchesTheStartOfTheNameInAnyCaseAndAnEmptyQueryHidesTheList() {
        reference()
        drugs("insert into t_drug_brand values (103, 10, 2, 'Xnapa', 'Tablet', '500 mg', '1.00', '10')",
            "insert into t_drug_brand values (104, 10, 2, 'NAPA extend', 'Tablet', '665 mg', '2.00', '10')")
        val search = launch(DPSearchActivity::class.java)
        val items = search.view<RecyclerView>("items")
        search(search, "NaP")
        assertEquals(listOf("Napa", "NAPA extend"), texts(items).sortedBy { it.lowercase() })
        search(search, "")
        assertEquals(View.GONE, items.visibility)
        search(search, "x")
        Start.tap(search, "cons_generic") // the typed text is searched again on the other tab
        assertEquals(View.GONE, items.visibility)
        assertEquals("Generic search list is empty", search.view<TextView>("empty_text").text)
    }

    // ---- job 3: browse ----

    @Test
    fun browseByClassGenericAndIndicationEndsInTheirGenericsBrandsAndDetails() {
        reference()
        val home = home()
        Start.tap(home, "dclass")
        val classes = Start.follow(home)
        assertTrue("$classes", classes is DPDrugByClassActivity)
        assertEquals(listOf("Central nervous system"), texts(classes.view("class_recycler")))
        val subClasses = open(classes, classes.view("class_recycler"), 0)
        assertEquals(listOf("Analgesics"), texts(subClasses.view("class_recycler")))
        val therapeutics = open(subClasses, subClasses.view("class_recycler"), 0)
        assertEquals(listOf("Non-opioid analgesics"), texts(therapeutics.view("class_recycler")))
        val generics = open(therapeutics, therapeutics.view("class_recycler"), 0)
        assertTrue("$generics", generics is DPGenericActivity)
        assertEquals(listOf("Paracetamol"), texts(generics.view("recycler_generic")))
        val brands = open(generics, generics.view("recycler_generic"), 0)
        assertTrue("$brands", brands is BrandByGenericActivity)

        // the company filter of the brands of a generic
        brands.view<SearchView>("companySearch").setQuery("Bex", false)
        val companies = brands.view<RecyclerView>("company_list")
        assertEquals(listOf("Beximco"), texts(companies))
        rows(companies)[0].performClick()
        assertEquals(listOf("Ace"), texts(brands.view("brandList")))
        val details = open(brands, brands.view("brandList"), 0)
        assertTrue("$details", details is DPBrandDetailsActivity)
        assertEquals("Ace", details.view<TextView>("tvName").text)

        Start.tap(home, "generic")
        val allGenerics = Start.follow(home)
        assertTrue("$allGenerics", allGenerics is DPDrugByGenericActivity)
        assertEquals(listOf("Omeprazole", "Paracetamol"), texts(allGenerics.view("recycler_generic")))

        Start.tap(home, "dindication")
        val indications = Start.follow(home)
        assertTrue("$indications", indications is DPDrugByIndication)
        assertEquals(listOf("Fever", "Ulcer"), texts(indications.view("recycler_indication")))
        val feverGenerics = open(indications, indications.view("recycler_indication"), 0)
        assertEquals(listOf("Paracetamol"), texts(feverGenerics.view("recycler_generic")))
    }

    @Test
    fun aGenericWithoutBrandsOffersItsMonograph() {
        reference()
        drugs("insert into t_drug_generic (generic_id, generic_name, indication, adult_dose) values (12, 'Zinc', 'Diarrhoea', '20 mg daily')")
        val brands = launch(BrandByGenericActivity::class.java, "generic_id" to "12", "generic_name" to "Zinc", "type" to "generic")
        assertEquals(View.VISIBLE, brands.view<View>("only_details_view").visibility)
        Start.tap(brands, "only_details_view")
        val monograph = Start.follow(brands)
        assertTrue("$monograph", monograph is DPGenericDetailsActivity)
        val sections = monograph.view<ExpandableListView>("expandableListView").expandableListAdapter
        assertEquals(12, sections.groupCount)
        assertTrue(words(sections.getChildView(1, 0, true, null, monograph.view<ViewGroup>("expandableListView")))
            .contains("20 mg daily"))
    }

    // ---- job 4: brand and herbal details ----

    @Test
    fun brandDetailsShowSectionsFavouriteOtherBrandsValueAddedSheetAndAds() {
        reference()
        server.valueAddedContent += mapOf("generic_id" to 10, "title" to "Dosing guide", "content" to "<b>Use the lowest dose</b>",
            "button" to "Read more", "link" to "http://example.org/guide") // the Plus home loads it
        userData("insert into plus_add (ads_id, company_id, generic_id, name, type, media_url, url) values " +
            "(5, 1, 10, 'napa-banner', 2, 'http://127.0.0.1/b.jpg', 'http://example.org/ad')")
        val home = home()
        Start.tap(home, "dsearch")
        val search = Start.follow(home)
        search(search, "Napa")
        val details = open(search, search.view("items"), 0)
        val list = details.view<ExpandableListView>("expandableListView")
        val sections = list.expandableListAdapter
        assertEquals(13, sections.groupCount)
        fun section(i: Int) = words(sections.getChildView(i, 0, true, null, list))
        assertTrue(section(0).toString(), section(0).any { it.contains("Fever") })
        assertTrue(section(1).toString(), section(1).contains("500 mg 6 hourly"))
        assertTrue(section(8).toString(), section(8).any { it.contains("B") })
        assertTrue(section(12).toString(), section(12).any { it.contains("10x10") } && section(12).any { it.contains("1.20") })

        // favourite on, off, on
        Start.tap(details, "fav_card"); Start.tap(details, "fav_card"); Start.tap(details, "fav_card")
        assertEquals(listOf("100/1"), favourites())

        // the value-added sheet and the bottom banner
        assertEquals("Dosing guide", details.view<TextView>("slide_title").text)
        assertEquals("Read more", details.view<TextView>("link_text").text)
        assertEquals(View.VISIBLE, details.view<View>("ivBanner").visibility)

        // the link of the therapeutic class section to the generics of the class
        val classRow = sections.getChildView(9, 0, true, null, list)
        assertTrue(words(classRow).toString(), words(classRow).contains("Non-opioid analgesics"))
        classRow.findViewById<View>(R.id.therapeutic_view).performClick()
        val classGenerics = Start.follow(details)
        assertTrue("$classGenerics", classGenerics is DPGenericActivity)
        assertEquals(listOf("Paracetamol"), texts(classGenerics.view("recycler_generic")))

        Start.tap(details, "other_brand")
        val others = Start.follow(details)
        assertTrue("$others", others is BrandByGenericActivity)
        assertEquals(listOf("Ace", "Napa"), texts(others.view("brandList")))
    }

    @Test
    fun theBrandPageDrawsItsSyncedBottomBanner() {
        reference()
        server.put("api/advertisement", mapOf("ads_id" to 1, "company_id" to 1, "generic_id" to 10, "name" to "napa_ad", "type" to 2,
            "XHDPI" to server.putFile("napa_ad.jpg", app.assets.open("banner/default_home_banner.jpg").readBytes()), "url" to ""))
        Plus.sync()
        home()
        val banner = launch(DPBrandDetailsActivity::class.java, "brand_id" to "100", "brand_name" to "Napa", "from" to "r-brand")
            .view<ImageView>("ivBanner")
        Plus.await { banner.drawable != null }
    }

    @Test
    fun thePopUpAdShowsUpToTheRemoteConfigLimitAndAVideoAdOpensVideoAdd() {
        reference()
        userData("insert into plus_add (ads_id, company_id, generic_id, name, type, media_url, url) values " +
            "(6, 1, 0, 'clip', 5, 'http://127.0.0.1/clip.mp4', '')")
        home()
        DPPrefManager(app).setIS_THERAPEUTIC_SHOWN(true)
        assertEquals(1, DPPrefManager(app).POPUP_COUNT) // set at the start; the Remote Config limit is 1
        val first = launch(DPBrandDetailsActivity::class.java, "brand_id" to "102", "brand_name" to "Seclo", "from" to "r-brand")
        assertEquals(2, DPPrefManager(app).POPUP_COUNT)
        assertTrue(Start.follow(first) is VideoAdd)
        val second = launch(DPBrandDetailsActivity::class.java, "brand_id" to "102", "brand_name" to "Seclo", "from" to "r-brand")
        assertEquals(2, DPPrefManager(app).POPUP_COUNT)
        assertTrue(Start.follow(second) is DPBrandDetailsActivity)
        DPPrefManager(app).setNORMAL_BANNER_CONDITION(3) // a higher limit from Remote Config shows it again
        launch(DPBrandDetailsActivity::class.java, "brand_id" to "102", "brand_name" to "Seclo", "from" to "r-brand")
        assertEquals(3, DPPrefManager(app).POPUP_COUNT)
    }

    @Test
    fun herbalDetailsShowTheHerbalAndItsFavourite() {
        reference()
        home()
        val herbal = launch(DPHerbalDetailsActivity::class.java, "brand_id" to "400", "brand_name" to "Isoril", "from" to "r-brand")
        assertEquals("Isoril", herbal.view<TextView>("tvName").text)
        assertEquals("Ispaghula husk", herbal.view<TextView>("tvGeneric").text)
        val list = herbal.view<ExpandableListView>("expandableListView")
        assertTrue(words(list.expandableListAdapter.getChildView(0, 0, true, null, list)).contains("Constipation"))
        Start.tap(herbal, "favorite_herbal")
        assertEquals(listOf("400/2"), favourites())
    }

    // ---- job 5: favourites ----

    @Test
    fun favouritesListBrandsAndHerbalsOpenThemAndRemoveOne() {
        reference()
        userData("insert into favourite (brand_id, type) values ('101', '1'), ('100', '1'), ('400', '2')")
        val home = home()
        tab(home, R.id.dp_favorite)
        val list = home.view<RecyclerView>("fav_recyler")
        assertEquals(listOf("Napa", "Ace"), texts(list)) // the last added first
        val brand = open(home, list, 1)
        assertTrue("$brand", brand is DPBrandDetailsActivity)
        assertEquals("Ace", brand.view<TextView>("tvName").text)

        Start.tap(home, "herbal_tab")
        assertEquals(listOf("Isoril"), texts(list))
        val herbal = open(home, list, 0)
        assertTrue("$herbal", herbal is DPHerbalDetailsActivity)

        Start.tap(home, "brand_tab")
        rows(list)[0].findViewById<View>(R.id.iv_fav).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals(listOf("Ace"), texts(list))
        assertEquals(listOf("101/1", "400/2"), favourites())
    }

    @Test
    fun aStarredAndOpenedBrandThatTheSyncDeletedLeavesTheOtherInFavouritesAndHistory() {
        reference()
        userData("insert into favourite (brand_id, type) values ('100', '1'), ('101', '1')",
            "insert into history (search_id, type) values (100, 1), (101, 1)")
        server.put("api/brand", mapOf("brand_id" to 101), at = "2000-01-01 00:00:00")
        server.delete("api/brand", 101)
        Plus.sync()
        val home = home()
        tab(home, R.id.dp_favorite)
        assertEquals(listOf("Napa"), texts(home.view("fav_recyler")))
        tab(home, R.id.dp_more)
        Start.tap(home, "cons_history")
        assertEquals(listOf("Napa"), texts(Start.follow(home).view("items")))
    }

    // ---- job 6: history ----

    @Test
    fun historyFromTheMenuAndFromSearchListsEachOpenedItemOnceNewestFirstOnEachTab() {
        reference()
        userData("insert into history (search_id, type) values (400, 2), (10, 3), (21, 4)")
        val home = home()
        val search = launch(DPSearchActivity::class.java)
        for (brand in listOf("Napa", "Seclo", "Napa")) { // opened from the search, Napa twice
            search(search, brand)
            open(search, search.view("items"), 0)
        }
        tab(home, R.id.dp_more)
        Start.tap(home, "cons_history")
        val history = Start.follow(home)
        assertTrue("$history", history is DPHistory)
        val items = history.view<RecyclerView>("items")
        assertEquals(listOf("Seclo", "Napa"), texts(items))
        Start.tap(history, "tx_generic"); assertEquals(listOf("Paracetamol"), texts(items))
        Start.tap(history, "tx_indication"); assertEquals(listOf("Ulcer"), texts(items))
        Start.tap(history, "tx_herbal"); assertEquals(listOf("Isoril"), texts(items))

        Start.tap(search, "cons_indication")
        Start.tap(search, "history")
        val fromSearch = Start.follow(search)
        assertTrue("$fromSearch", fromSearch is DPHistory)
        assertEquals(listOf("Ulcer"), texts(fromSearch.view("items")))
    }

    // ---- job 7: jobs ----

    @Test
    fun theJobsBoardListsTheOpenJobsOfTheUsersOccupation() {
        reference()
        val home = home()
        tab(home, R.id.dp_more)
        Start.tap(home, "cons_job")
        val jobs = Start.follow(home)
        assertTrue("$jobs", jobs is DPJobActivity)
        val rows = rows(jobs.view("job_recycler"))
        assertEquals(1, rows.size)
        assertTrue(words(rows[0]).toString(), words(rows[0]).containsAll(listOf("Medical officer", "City Hospital")))
    }

    // ---- job 8: report a missing drug ----

    @Test
    fun aMissingDrugIsCheckedThenSentToTheServer() {
        val home = home()
        Start.tap(home, "visiting_card")
        val form = Start.follow(home)
        assertTrue("$form", form is DPAddDrug)
        form.view<View>("add_drug").performClick()
        assertEquals("Please write your \"Brand\" name", form.view<EditText>("et_brand_name").error)
        Start.tap(form, "generic_button")
        form.view<View>("add_drug").performClick()
        assertEquals("Please write your \"Generic\" name", form.view<EditText>("et_brand_name").error)
        assertEquals(0, server.drugRequests.size)

        Start.tap(form, "brand_button")
        form.view<EditText>("et_brand_name").setText("Fexo")
        form.view<EditText>("et_strength").setText("120 mg")
        form.view<EditText>("et_company").setText("Square")
        form.view<EditText>("et_form").setText("Tablet")
        form.view<View>("add_drug").performClick()
        Start.follow(form)
        val sent = server.drugRequests.single()
        assertEquals(listOf("Fexo", "", "120 mg", "Square", "Tablet", "7"),
            listOf("brandname", "genericname", "strength", "company", "form", "userid").map { sent[it].orEmpty().trim() })
        assertTrue(Start.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Drug addition request sent successfully!!"))
    }

    // ---- job 9: about, privacy, feedback, share, rate ----

    @Test
    fun theMenuOpensAboutPrivacyShareRateAndFeedback() {
        val home = home()
        tab(home, R.id.dp_more)
        DPPrefManager(app).setOTHER_APPS("[{\"app_name\":\"Medora Vet\",\"icon\":\"http://127.0.0.1:9/vet.png\",\"url\":\"market://details?id=vet\"}]")
        Start.tap(home, "cons_about")
        val about = Start.follow(home)
        assertTrue("$about", about is DPAboutUsPage)
        assertEquals(listOf("Medora Vet"), texts(about.view("other_app_recycler")))
        Start.tap(home, "cons_privacy")
        assertTrue(Start.follow(home) is DPPrivacyPage)

        Start.tap(home, "cons_share")
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.obsafen.uae",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        Start.tap(home, "cons_rateus")
        assertEquals("market://details?id=com.obsafen.uae", shadowOf(app).nextStartedActivity.data.toString())
        Start.tap(home, "cons_feedback") // no Gmail on this device
        assertEquals("Gmail is not installed om your android", ShadowToast.getTextOfLatestToast())
    }
}
