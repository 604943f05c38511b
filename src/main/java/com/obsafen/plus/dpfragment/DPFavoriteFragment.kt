/*
 * Shows the user's saved favorites as either brands or herbals, and lets them add or remove
 * favorites through a search dialog. The saved preference value FAV_POS picks the mode: 1 means
 * brands and any other value means herbals. The tab clicks, the list load, the search adapters and
 * brandClick all read that value. onCreateView builds the database helpers and styles the tabs,
 * then queues the first list load. The search adapters receive this fragment as their
 * PresInterface, and brandClick flips the favorite state for the current mode, records a queue
 * entry, closes the dialog and reloads the list.
 */
package com.obsafen.plus.dpfragment

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.obsafen.plus.dpadapter.DPBrandAdapter
import com.obsafen.plus.dpadapter.DPHerbalListAdapter
import com.obsafen.plus.dpadapter.DPHerbalMedicineSearchAdapter
import com.obsafen.plus.dpadapter.DPPresMedicineSearchAdapter
import com.obsafen.plus.dpadapter.viewholder.DPHolder
import com.obsafen.plus.dpdatabase.DPBrandList
import com.obsafen.plus.dpdatabase.DPDELETEQUERY
import com.obsafen.plus.dpdatabase.DPFavoriteBrandList
import com.obsafen.plus.dpdatabase.DPGETQUERY
import com.obsafen.plus.dpdatabase.DPInsertQuery
import com.obsafen.plus.dpinterfaces.PresInterface
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.searchViewMaxWidth
import com.obsafen.uae.R
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DPFavoriteFragment : Fragment(), PresInterface {

    var _favArray : ArrayList<DPFavoriteBrandList>? = ArrayList()
    var _brandArray : ArrayList<DPBrandList>? = ArrayList()
    lateinit var _favRecycler : RecyclerView
    var _dpBrandAdapter : DPBrandAdapter? = null
    var selectedTab = 1
    var myView : View? = null
    lateinit var prefManager: DPPrefManager
    var insertQuery : DPInsertQuery? = null
    /**
     * Assigned only in showDrugAddButton, so brandClick, which dismisses it, throws if it runs
     * before that dialog has been built.
     */
    lateinit var medicineAddDialog : Dialog
    var dbAdapter: DatabaseAdapter? = null
    /**
     * getQuery is used only by brandClick for the favorite check, while dpGetQuery below feeds the
     * favorites list; both are separate DPGETQUERY instances over the same context.
     */
    var getQuery : DPGETQUERY? = null
    var dpDeleteQuery : DPDELETEQUERY? = null
    lateinit var dataAdapter: DataAdapter
    lateinit var dpGetQuery: DPGETQUERY


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_dpfavorite, container, false)
        // Every helper needs a non-null context, so this view must only be created while the
        // fragment is attached.
        dpGetQuery = DPGETQUERY(context!!)
        dbAdapter =  DatabaseAdapter(context!!)
        getQuery =  DPGETQUERY(context!!)
        dpDeleteQuery =  DPDELETEQUERY(context!!)
        insertQuery =  DPInsertQuery(context!!)
        dataAdapter =  DataAdapter(context!!)




        prefManager = DPPrefManager(context!!)
        // Tab styling must come first because it assigns _favRecycler, which showFavorite reads.
        initProperty(myView!!)
        initListener(myView!!)
        // A zero-delay post on the current thread's looper runs showFavorite after onCreateView
        // has returned the view, rather than during inflation.
        val handler = Handler()
        handler.postDelayed({
            showFavorite(myView!!)
        }, 0)

        return myView
    }

    fun initListener(view: View) {
        //DrugAddButton
        view.findViewById<FloatingActionButton>(R.id.drug_add_button).setOnClickListener{
            showDrugAddButton()
        }


        view.findViewById<TextView>(R.id.brand_tab).setOnClickListener {
            // Saving the tab here is what switches every later query, because showFavorite, the
            // search dialog and brandClick all read FAV_POS rather than a local field.
            prefManager.setFAV_POS(1);
            view.findViewById<TextView>(R.id.brand_tab).setBackgroundResource(R.drawable.dp_selected_tab_bg)
            view.findViewById<TextView>(R.id.herbal_tab).setBackgroundResource(0)
            // From API 23 getColor takes a theme argument, passed as null here; older versions
            // fall back to the single-argument form.
            view.findViewById<TextView>(R.id.herbal_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.dp_theme_color, null) else resources.getColor(R.color.dp_theme_color));
            view.findViewById<TextView>(R.id.brand_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.white, null) else resources.getColor(R.color.white));
            showFavorite(view)
        }
        view.findViewById<TextView>(R.id.herbal_tab).setOnClickListener {
            prefManager.setFAV_POS(2);
            view.findViewById<TextView>(R.id.herbal_tab).setBackgroundResource(R.drawable.dp_selected_tab_bg)
            view.findViewById<TextView>(R.id.brand_tab).setBackgroundResource(0)
            view.findViewById<TextView>(R.id.brand_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.dp_theme_color, null) else resources.getColor(R.color.dp_theme_color));
            view.findViewById<TextView>(R.id.herbal_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.white, null) else resources.getColor(R.color.white));
            showFavorite(view)
        }
    }

    fun showDrugAddButton() {
        // The dialog layout is inflated fresh on each press, so every dialog gets its own
        // SearchView and result list.
        val dialogBrandSearch = layoutInflater.inflate(R.layout.dp_dialog_brand_search, null, false)
        val brandSearch = dialogBrandSearch.findViewById<SearchView>(R.id.brand_search)
        val presMedicineRecycler = dialogBrandSearch.findViewById<RecyclerView>(R.id.pres_recycler)
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        alertDialogBuilder.setView(dialogBrandSearch)
        // method call to set maxwidth of search view
        searchViewMaxWidth(brandSearch)
        // Expanding the SearchView and requesting focus lets the user type at once without tapping
        // the search icon.
        brandSearch.onActionViewExpanded()
        brandSearch.requestFocus()


        brandSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView; results update only as the
            // text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // An empty query hides the results, but the database is still queried below with
                // the empty key.
                presMedicineRecycler.visibility = if(newText!!.isNotEmpty()) View.VISIBLE else View.GONE

                // The results are fetched while the database is open, and it is closed again
                // before this method returns.
                dbAdapter!!.open()
                // FAV_POS 1 searches brands, any other value searches herbals
                presMedicineRecycler.adapter =
                    if (prefManager.getFAV_POS() != 1){
                        // Both adapters get this fragment as their PresInterface and the tag
                        // "fav", so a pick from either list reaches this fragment.
                        DPHerbalMedicineSearchAdapter(
                            activity!!,
                            dbAdapter!!.SEARCH_HERBAL_BY_KEY(newText),
                            this@DPFavoriteFragment,
                            "fav"
                        )
                    }else{
                        DPPresMedicineSearchAdapter(
                            activity!!,
                            dbAdapter!!.SearchDrugsByBrand(newText.toString()),
                            this@DPFavoriteFragment,
                            "fav"
                        )
                    }

                presMedicineRecycler.setHasFixedSize(true)

                dbAdapter!!.close()
                return true
            }
        })

        medicineAddDialog = alertDialogBuilder.create()
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        medicineAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (!medicineAddDialog.isShowing)
            medicineAddDialog.show()
    }

    /**
     * Repeats the tab styling of the click handlers from the saved FAV_POS, so the tab chosen last
     * is highlighted on return; for example, FAV_POS 2 highlights the herbal tab.
     */
    fun initProperty(view: View) {
        _favRecycler = view.findViewById(R.id.fav_recyler)
        if (prefManager.getFAV_POS()!=1){
            view.findViewById<TextView>(R.id.herbal_tab).setBackgroundResource(R.drawable.dp_selected_tab_bg)
            view.findViewById<TextView>(R.id.brand_tab).setBackgroundResource(0)
            view.findViewById<TextView>(R.id.brand_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.dp_theme_color, null) else resources.getColor(R.color.dp_theme_color));
            view.findViewById<TextView>(R.id.herbal_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.white, null) else resources.getColor(R.color.white));
        }else{
            view.findViewById<TextView>(R.id.brand_tab).setBackgroundResource(R.drawable.dp_selected_tab_bg)
            view.findViewById<TextView>(R.id.herbal_tab).setBackgroundResource(0)
            view.findViewById<TextView>(R.id.herbal_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.dp_theme_color, null) else resources.getColor(R.color.dp_theme_color));
            view.findViewById<TextView>(R.id.brand_tab).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.white, null) else resources.getColor(R.color.white));
        }


    }

    /**
     * Rebuilds the adapter on each call instead of updating one in place, so a tab switch or a
     * favorite change shows the new mode's full list.
     */
    fun showFavorite(view:View) {
        if (!_favArray.isNullOrEmpty()) {
            _favArray!!.clear()
        }


        _favRecycler.visibility= View.VISIBLE
        // Both databases stay open only while the favorite ids and their list are read, and they
        // are closed again before the adapter is attached.
        dpGetQuery.openExternal()
      dpGetQuery.openInternal()
        val adapter: RecyclerView.Adapter<DPHolder> =
            if (prefManager.getFAV_POS() != 1) {
                DPHerbalListAdapter(activity!!,
                    dpGetQuery.getDpFavoriteHerbalList(dpGetQuery.getDpFavorite(prefManager.getFAV_POS())), "fav-herbal",
                    "")
            } else DPBrandAdapter(
                activity!!,
                dpGetQuery.getDpFavoriteBrandList( dpGetQuery.getDpFavorite(prefManager.getFAV_POS())),
                "fav-brand",
                ""
            )


        dpGetQuery.closeInternal()
        dpGetQuery.closeExternal()
        adapter.notifyDataSetChanged()
        _favRecycler.adapter = adapter
        _favRecycler.setHasFixedSize(true)

        // The loading view is hidden whatever the outcome, so it shows only until this first
        // deferred load finishes.
        view.findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE

        if (_favRecycler.adapter != null) {
            // With zero favorites the list is hidden and the promo image and text are shown; with
            // one or more, the reverse.
            if (_favRecycler.adapter?.itemCount!! > 0) {
                view.findViewById<RecyclerView>(R.id.fav_recyler).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.promo_image).visibility = View.GONE
                view.findViewById<TextView>(R.id.promo_text).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.loading_view).visibility =
                    View.GONE
            } else {
                view.findViewById<RecyclerView>(R.id.fav_recyler).visibility = View.GONE
                view.findViewById<ImageView>(R.id.promo_image).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.promo_text).visibility = View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.loading_view).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Toggles one id for the current mode: if it is already a favorite it is deleted, otherwise it
     * is inserted.
     */
    override fun brandClick(brandId: Int) {
        getQuery!!.openInternal()
        // The check uses both the id and FAV_POS as strings, so the same id can be a favorite in
        // one mode and not in the other.
        val favorite: Boolean = getQuery!!.is_Favorite(brandId.toString(), prefManager.getFAV_POS().toString())
        if (favorite) {
            dpDeleteQuery!!.openInternalDb()
            dpDeleteQuery!!.deleteFav(brandId, prefManager.getFAV_POS())
            dpDeleteQuery!!.closeInternalDb()

            dataAdapter.open()
            // Each change is also written to a queue through DataAdapter, with "0" for a removal
            // and "1" for an addition of this id and mode.
            dataAdapter.INSERT_FAVORITE_QUE(brandId.toString(), prefManager.getFAV_POS().toString(), "0")
            dataAdapter.close()
        } else if (!favorite) {
            insertQuery!!.openInternal()
            insertQuery!!.insertFavorite(brandId.toString(), prefManager.getFAV_POS().toString())
            insertQuery!!.closeInternal()

            dataAdapter.open()
            dataAdapter.INSERT_FAVORITE_QUE(brandId.toString(), prefManager.getFAV_POS().toString(), "1")
            dataAdapter.close()
        }

        // getQuery was opened before the branch and is closed here, after either branch has run.
        getQuery!!.closeInternal()

        medicineAddDialog.dismiss()
        // The list is reloaded after the dialog closes, so the change shows at once on the
        // favorites screen.
        showFavorite(myView!!)
    }


}
