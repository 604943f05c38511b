/*
 * Receives Spotlight start and end callbacks for each SimpleTarget, and both handlers ignore them.
 */
package com.obsafen.uae

import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.target.SimpleTarget

class SpotlightTargetListener: OnTargetStateChangedListener<SimpleTarget> {
    override fun onEnded(target: SimpleTarget) {
    }

    override fun onStarted(target: SimpleTarget) {
    }

}
