/*
 * Single-method callback handing a prescription id string to its implementer.
 */
package com.obsafen.plus.dpinterfaces

interface EditPrescriptionInterface {
    fun presDetails(presId: String)
}
