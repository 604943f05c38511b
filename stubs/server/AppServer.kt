// Stand-in for the app maker's HTTP server (base URL from native-lib: http://127.0.0.1:<obsafen.server.port>/), which
// cannot be had here. It answers the paths, form fields and JSON shapes that the app's Retrofit interfaces (Api, DPApi),
// its raw OkHttp posts (ApiCall), VersionControl, MedicalNews and its image/PDF downloads use, and keeps its state in
// memory. What only a back office could do (verify an e-mail or licence, set a user paid, fill the data tables, hold
// news posts and files) is done by calling this object's Kotlin methods.
//
// POST, form fields -> answer (every "success" is the string "true"/"false"; header P-Auth-Token, X-Auth-Token or
// Farmaco-Auth-Token must be present and right, else 401):
//   api/registration            name email phone occupation specialty organization bmdc bmdc_type -> success userid |
//                               success=false message{email:[..],phone:[..]} when the e-mail or phone is taken
//   api/oldregistration         id + the user fields -> success userid        (sent *_verified fields are not taken)
//   api/registration/skip/      phone -> success userid name email phone occupation specialty organization designation
//                               qualification bmdc bmdc_type email_verified("1"/"0") bmdc_verified district_id thana_id
//   api/profile                 userid + user fields (DPApi: dsignation thana_id district_id) -> success message userid
//                               email_verified(0/1) bmdc_verified(0/1)
//   api/occupationalinfo, api/savearea, api/email, api/bmdc, api/fcm, registration/gcm, api/registration/version
//                               userid + fields stored as sent -> success message userid
//   api/emailverify/check       userid -> success email_verified("true"/"false") message
//   api/emailverify/sendverification userid -> success message (false without an e-mail)
//   api/bmdc/check              userid -> success bmdc_verified("1"/"0")
//   api/testactive              userid -> success (the user's tester flag)
//   api/version                 -> versionCode version (this server's setting)
//   api/version/status          app_id version_code -> status 1 up to date, 2 deprecated, 3 expired (no auth header)
//   api/drug/add                brandname strength form genericname company userid -> success message
//   api/chamnber                userid os chamber_name address phone [time] -> success id
//   api/chamnber/list           userid -> success chambers{data:[id os chamber_name address phone chamber_time]}
//   api/trial, api/checktrial   userid -> success is_active=0 message trial_started_at trial_ends_at (never a trial)
//   api/premium/enroll          userid -> success message (success=false, unpaid, unless setPaid's end date holds)
//   api/checkpremium            userid -> success is_active("1" only while setPaid's end date holds) premium_started_at
//                               premium_ends_at
//   api/premium/savedevice      userid device_model device_unique_id [remove_id] -> success id | success=false
//                               removedevice("true" when the user has MAX_DEVICES) message devices{data:[..]}
//   api/premium/devices         userid -> success devices{data:[id device_model device_unique_id]}
//   api/premium/logout          userid -> success (drops the device named by Farmaco-Auth-Token)
//   api/premium/bookmark        user_id -> insert{data:[id item_type item_id],meta} delete{data:[..],meta}
//   api/premium/bookmark/save|delete item_type item_id -> success id  (user = the device of Farmaco-Auth-Token)
//   api/value_added_content     -> [generic_id title content button link] (no auth header)
//   SYNC paths (query page, fields date limit) -> insert/update/delete{data:[..],meta{pagination{total count per_page
//                               current_page total_pages}}}; a delete row is id table_name key1 key2 (+ its key field)
// GET: news/?json=get_posts -> {"status":"ok",count,posts:[title content date thumbnail_images{full{url}}|null]};
//      files/<name> -> the bytes put by putFile.
// Farmaco-Auth-Token is the P token or the device_unique_id of a device once saved (the app sends android.os.Build.ID).
package server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

class AppServer(port: Int = 0) {

    class User(val id: Int) {
        val fields = mutableMapOf<String, String>()
        var emailVerified = false
        var bmdcVerified = false
        var tester = false
        var paidFrom: String? = null
        var paidUntil: String? = null
        val devices = mutableListOf<MutableMap<String, Any>>()
        val bookmarks = mutableListOf<Map<String, Any>>()
        val deletedBookmarks = mutableListOf<Map<String, Any>>()
        val chambers = mutableListOf<Map<String, Any?>>()
    }

    private class Row(var data: Map<String, Any?>, var created: String, var modified: String) {
        var deleted: String? = null
        var deleteId = 0
    }

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var nextId = 1
    private val tables = SYNC.keys.associateWith { LinkedHashMap<List<String>, Row>() }
    private val knownDevices = mutableSetOf<String>()

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val users = mutableMapOf<Int, User>()
    val drugRequests = mutableListOf<Map<String, String>>()
    val verificationMails = mutableListOf<String>()
    val valueAddedContent = mutableListOf<Map<String, Any?>>()
    val posts = mutableListOf<Map<String, Any?>>()
    val files = mutableMapOf<String, ByteArray>()
    var versionCode = 6
    var versionName = "1.0.3"
    var minVersionCode = 6

    init {
        http.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        http.start()
    }

    fun stop() = http.stop(0)

    // ---- back office ----
    fun setEmailVerified(userId: Int, verified: Boolean) { users.getValue(userId).emailVerified = verified }
    fun setBmdcVerified(userId: Int, verified: Boolean) { users.getValue(userId).bmdcVerified = verified }
    fun setTester(userId: Int, tester: Boolean) { users.getValue(userId).tester = tester }
    fun setPaid(userId: Int, from: String, until: String) = users.getValue(userId).run { paidFrom = from; paidUntil = until }
    fun userByPhone(phone: String) = users.values.firstOrNull { it.fields["phone"] == phone }

    /** Adds or changes a row of a sync table (a SYNC path), keyed by the table's key fields, stamped [at]. */
    @Synchronized
    fun put(table: String, row: Map<String, Any?>, at: String = now()) {
        val rows = tables.getValue(table)
        val old = rows[SYNC.getValue(table).map { "${row[it]}" }]
        if (old == null || old.deleted != null) rows[SYNC.getValue(table).map { "${row[it]}" }] = Row(row, at, at)
        else { old.data = row; old.modified = at }
    }

    /** Deletes a row of a sync table by its key value(s), stamped [at]. */
    @Synchronized
    fun delete(table: String, vararg key: Any, at: String = now()) {
        val row = tables.getValue(table).getValue(key.map { "$it" })
        row.deleted = at
        row.deleteId = nextId++
    }

    fun addPost(title: String, content: String, date: String, imageUrl: String? = null) {
        posts += mapOf("title" to title, "content" to content, "date" to date,
            "thumbnail_images" to imageUrl?.let { mapOf("full" to mapOf("url" to it)) })
    }

    /** Holds bytes the app downloads; returns their URL. */
    fun putFile(name: String, bytes: ByteArray): String {
        files[name] = bytes
        return baseUrl + "files/" + name
    }

    // ---- HTTP ----
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim { it == '/' || it == ' ' }
        val query = form(ex.requestURI.rawQuery)
        try {
            if (ex.requestMethod == "GET") {
                when {
                    path == "news" && query["json"] == "get_posts" ->
                        json(ex, 200, mapOf("status" to "ok", "count" to posts.size, "posts" to posts))
                    path.startsWith("files/") && path.removePrefix("files/") in files ->
                        send(ex, 200, files.getValue(path.removePrefix("files/")),
                            URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream")
                    else -> json(ex, 404, fail("Not found"))
                }
                return
            }
            val f = form(String(ex.requestBody.readBytes(), Charsets.UTF_8))
            if (path !in OPEN && !authorized(ex)) return json(ex, 401, fail("Unauthorized"))
            val answer = answer(path, f, query, ex.requestHeaders.getFirst("Farmaco-Auth-Token"))
            if (answer == null) json(ex, 404, fail("Not found")) else json(ex, 200, answer)
        } catch (e: Exception) {
            json(ex, 500, fail("${e.message}"))
        }
    }

    private fun authorized(ex: HttpExchange): Boolean {
        val h = ex.requestHeaders
        val p = h.getFirst("P-Auth-Token")
        val x = h.getFirst("X-Auth-Token")
        val farmaco = h.getFirst("Farmaco-Auth-Token")
        return (p != null || x != null || farmaco != null) && (p == null || p == P_TOKEN) && (x == null || x == X_TOKEN) &&
            (farmaco == null || farmaco == P_TOKEN || farmaco in knownDevices)
    }

    private fun answer(path: String, f: Map<String, String>, query: Map<String, String>, device: String?): Any? {
        if (path in SYNC) return sync(path, query["page"]?.toIntOrNull() ?: 1, f["limit"]?.toIntOrNull() ?: 100, f["date"] ?: "")
        val user = (f["userid"] ?: f["user_id"])?.toIntOrNull()?.let { users[it] }
        return when (path) {
            "api/registration" -> {
                val taken = listOf("email", "phone").filter { k -> f[k].orEmpty() != "" && users.values.any { it.fields[k] == f[k] } }
                if (taken.isNotEmpty()) fail(taken.associateWith { listOf("The $it has already been taken.") })
                else User(nextId++).also { users[it.id] = it; store(it, f) }.let { ok("userid" to it.id) }
            }
            "api/oldregistration" -> {
                val id = f.getValue("id").toInt()
                store(users.getOrPut(id) { User(id) }, f)
                nextId = maxOf(nextId, id + 1)
                ok("userid" to id)
            }
            "api/registration/skip" -> userByPhone(f["phone"].orEmpty())?.let { login(it) }
                ?: fail("This phone number is not registered")
            "api/version" -> mapOf("versionCode" to "$versionCode", "version" to versionName)
            "api/version/status" -> f["version_code"]?.toIntOrNull().let {
                mapOf("status" to if (it == null || it < minVersionCode) 3 else if (it < versionCode) 2 else 1)
            }
            "api/value_added_content" -> valueAddedContent
            "api/premium/enroll" -> if (user?.paidUntil?.let { it >= now().take(10) } == true) ok("message" to "Premium active")
                else fail("Payment not received")
            "api/premium/bookmark/save", "api/premium/bookmark/delete" -> bookmark(path, f, device)
            else -> user?.let { userAnswer(path, it, f, device) } ?: if (path in USER_PATHS) fail("User not found") else null
        }
    }

    private fun userAnswer(path: String, u: User, f: Map<String, String>, device: String?): Any? = when (path) {
        "api/profile" -> {
            store(u, f)
            ok("message" to "Profile updated", "userid" to u.id, "email_verified" to flag(u.emailVerified),
                "bmdc_verified" to flag(u.bmdcVerified))
        }
        "api/occupationalinfo", "api/savearea", "api/email", "api/bmdc", "api/fcm", "registration/gcm",
        "api/registration/version" -> {
            store(u, f)
            ok("message" to "Saved", "userid" to "${u.id}")
        }
        "api/emailverify/check" -> ok("email_verified" to "${u.emailVerified}", "message" to
            if (u.emailVerified) "Email verified" else "Email not verified")
        "api/emailverify/sendverification" -> u.fields["email"].orEmpty().let {
            if (it == "") fail("No email address") else { verificationMails += it; ok("message" to "Verification mail sent to $it") }
        }
        "api/bmdc/check" -> ok("bmdc_verified" to "${flag(u.bmdcVerified)}")
        "api/testactive" -> mapOf("success" to "${u.tester}")
        "api/drug/add" -> {
            drugRequests += f
            ok("message" to "Drug addition request received")
        }
        "api/chamnber" -> {
            val id = nextId++
            u.chambers += mapOf("id" to id, "os" to f["os"]?.toIntOrNull(), "chamber_name" to f["chamber_name"],
                "address" to f["address"], "phone" to f["phone"], "chamber_time" to f["time"])
            ok("id" to id)
        }
        "api/chamnber/list" -> ok("chambers" to mapOf("data" to u.chambers))
        "api/trial" -> mapOf("success" to "false", "message" to "Trial is not available", "is_active" to 0,
            "trial_started_at" to "", "trial_ends_at" to "")
        "api/checktrial" -> ok("message" to "No active trial", "is_active" to 0, "trial_started_at" to "", "trial_ends_at" to "")
        "api/checkpremium" -> {
            val active = u.paidUntil?.let { it >= now().take(10) } == true
            ok("message" to if (active) "Premium active" else "Premium not active", "is_active" to if (active) "1" else "0",
                "premium_started_at" to (u.paidFrom ?: ""), "premium_ends_at" to (u.paidUntil ?: ""))
        }
        "api/premium/savedevice" -> {
            f["remove_id"]?.let { r -> u.devices.removeAll { "${it["id"]}" == r } }
            val uid = f["device_unique_id"].orEmpty()
            val known = u.devices.firstOrNull { it["device_unique_id"] == uid }
            when {
                known != null -> ok("id" to known.getValue("id"))
                u.devices.size >= MAX_DEVICES -> mapOf("success" to "false", "removedevice" to "true",
                    "message" to "This account is used on $MAX_DEVICES devices. Remove one to use it here.",
                    "devices" to mapOf("data" to u.devices))
                else -> {
                    val id = nextId++
                    u.devices += mutableMapOf("id" to id, "device_model" to f["device_model"].orEmpty(), "device_unique_id" to uid)
                    knownDevices += uid
                    ok("id" to id)
                }
            }
        }
        "api/premium/devices" -> ok("devices" to mapOf("data" to u.devices))
        "api/premium/logout" -> {
            u.devices.removeAll { it["device_unique_id"] == device }
            ok("message" to "Logged out")
        }
        "api/premium/bookmark" -> mapOf("insert" to page(u.bookmarks, 1, u.bookmarks.size),
            "delete" to page(u.deletedBookmarks, 1, u.deletedBookmarks.size))
        else -> null
    }

    private fun bookmark(path: String, f: Map<String, String>, device: String?): Any {
        val u = users.values.firstOrNull { u -> u.devices.any { it["device_unique_id"] == device } }
            ?: return fail("Unknown device")
        val type = f["item_type"].orEmpty()
        val item = f["item_id"].orEmpty()
        val old = u.bookmarks.firstOrNull { it["item_type"] == type && it["item_id"] == item }
        if (path.endsWith("delete")) {
            if (old == null) return fail("No such bookmark")
            u.bookmarks -= old
            u.deletedBookmarks += old
            return ok("id" to old.getValue("id"))
        }
        if (old != null) return ok("id" to old.getValue("id"))
        val id = nextId++
        u.bookmarks += mapOf("id" to id, "item_type" to type, "item_id" to item)
        return ok("id" to id)
    }

    private fun login(u: User) = ok("userid" to u.id) + listOf("name", "email", "phone", "occupation", "specialty",
        "organization", "designation", "qualification").associateWith { u.fields[it].orEmpty() } +
        listOf("bmdc", "bmdc_type", "district_id", "thana_id").associateWith { u.fields[it] } +
        mapOf("email_verified" to "${flag(u.emailVerified)}", "bmdc_verified" to "${flag(u.bmdcVerified)}")

    private fun store(u: User, f: Map<String, String>) {
        for ((k, v) in f) if (k in USER_FIELDS) u.fields[k] = v
        f["dsignation"]?.let { u.fields["designation"] = it }
    }

    private fun sync(table: String, page: Int, limit: Int, since: String): Any {
        val rows = tables.getValue(table).values
        val live = rows.filter { it.deleted == null && it.modified >= since }
        val deletes = rows.filter { r -> r.deleted?.let { it >= since } == true }.map { r ->
            val keys = SYNC.getValue(table).map { r.data[it] }
            mapOf("id" to r.deleteId, "table_name" to table.removePrefix("api/").replace('/', '_'),
                "key1" to "${keys[0]}", "key2" to keys.getOrNull(1)?.toString()) +
                SYNC.getValue(table).zip(keys).filter { it.first != "id" }
        }
        return mapOf("insert" to page(live.filter { it.created >= since }.map { it.data }, page, limit),
            "update" to page(live.filter { it.modified > it.created }.map { it.data }, page, limit), // changed since the date
            "delete" to page(deletes, page, limit))
    }

    private fun page(all: List<Any>, page: Int, limit: Int): Map<String, Any> {
        val per = maxOf(limit, 1)
        val data = all.drop((page - 1) * per).take(per)
        return mapOf("data" to data, "meta" to mapOf("pagination" to mapOf("total" to all.size, "count" to data.size,
            "per_page" to per, "current_page" to page, "total_pages" to maxOf(1, (all.size + per - 1) / per))))
    }

    private fun json(ex: HttpExchange, code: Int, body: Any) =
        send(ex, code, gson.toJson(body).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val P_TOKEN = "mdr-p-7d41c2e9a0b35f68"
        const val X_TOKEN = "mdr-x-3b9e6a1f72d04c85"
        const val MAX_DEVICES = 2

        /** The paged data paths with the key field(s) of their rows. */
        val SYNC = mapOf(
            "api/brand" to listOf("brand_id"), "api/generic" to listOf("generic_id"), "api/therapitic" to listOf("id"),
            "api/pregnancy" to listOf("id"), "api/sponsored" to listOf("brand_id", "generic_id"),
            "api/investigation" to listOf("id"), "api/investigation/availability" to listOf("id"),
            "api/investigation/organization" to listOf("id"), "api/system" to listOf("id"),
            "api/disease" to listOf("disease_id"), "api/indication" to listOf("id"), "api/disease/value" to listOf("id"),
            "api/generic/indication" to listOf("generic_id", "indication_id"),
            "api/generic/therapitic" to listOf("generic_id", "therapitic_id"), "api/advertisement" to listOf("ads_id"),
            "api/herbalgeneric" to listOf("generic_id"), "api/herbalbrand" to listOf("id"),
            "api/company" to listOf("company_id"), "api/job" to listOf("id"), "api/job/category" to listOf("id"),
            "api/specialty" to listOf("id"), "api/selectedrestrictions" to listOf("id"),
            "api/premium/advertisement" to listOf("ads_id"), "api/premium/nationalguideline" to listOf("id"),
            "api/premium/indicationarticle" to listOf("id"))

        private val OPEN = setOf("api/version/status", "api/value_added_content")
        private val USER_PATHS = setOf("api/profile", "api/occupationalinfo", "api/savearea", "api/email", "api/bmdc",
            "api/fcm", "registration/gcm", "api/registration/version", "api/emailverify/check",
            "api/emailverify/sendverification", "api/bmdc/check", "api/testactive", "api/drug/add", "api/chamnber",
            "api/chamnber/list", "api/trial", "api/checktrial", "api/checkpremium", "api/premium/savedevice",
            "api/premium/devices", "api/premium/logout", "api/premium/bookmark")
        private val USER_FIELDS = setOf("name", "email", "phone", "occupation", "specialty", "organization", "bmdc",
            "bmdc_type", "qualification", "designation", "department", "corporate_email", "reg_no", "sesion",
            "district_id", "thana_id", "fcmid", "gcmid", "version")

        private fun ok(vararg pairs: Pair<String, Any?>) = mapOf("success" to "true") + pairs
        private fun fail(message: Any) = mapOf("success" to "false", "message" to message)
        private fun flag(b: Boolean) = if (b) 1 else 0
        private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

        private fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
    }
}

/** Starts the stand-in on the port given (default 8080) until the process ends. */
fun main(args: Array<String>) {
    val server = AppServer(args.firstOrNull()?.toInt() ?: 8080)
    println("Server stand-in listening on ${server.baseUrl}")
}
