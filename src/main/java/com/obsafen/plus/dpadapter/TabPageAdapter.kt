/*
 * Supplies a tab pager with its pages: getCount sets how many exist, and getItem builds a new
 * fragment for each position requested.
 */
package com.obsafen.plus.dpadapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.obsafen.plus.dpfragment.DPFavoriteFragment
import com.obsafen.plus.dpfragment.DPHomeFragment
import com.obsafen.plus.dpfragment.DPInbox
import com.obsafen.plus.dpfragment.DPMenu

class TabPageAdapter(fragmentManager: FragmentManager, private val numberOfTabs: Int): FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // Positions 0 to 3 map to fixed screens. Any other position, such as 4 when numberOfTabs
        // is 5, gets another home fragment.
        return when(position) {
            0 -> DPHomeFragment()
            1 -> DPFavoriteFragment()
            2 -> DPInbox()
            3 -> DPMenu()
            else -> DPHomeFragment()
        }
    }

    override fun getCount(): Int {
        return numberOfTabs
    }
}
