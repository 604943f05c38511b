/*
 * Holds one herbal generic's descriptive text as thirteen mutable nullable strings set through the
 * primary constructor. toString prints each of them in constructor order, separated by commas
 * without spaces.
 */
package com.obsafen.uae.db

class HerbalGenericValue(
    var genericId: String?,
    var genericName: String?,
    var therapeutic_class: String?,
    var composition: String?,
    var description: String?,
    var indication: String?,
    var dosage: String?,
    var sideEffects: String?,
    var contraIndication: String?,
    var precaution: String?,
    var pregnancy_lactation: String?,
    var modeOfActions: String?,
    var drugInteraction: String?
) {
    /**
     * Not a constructor parameter: every instance starts with this non-null value, and it can be
     * reassigned. toString leaves it out.
     */
    var herbaL_GENERIC_TABLE_NAMe: String = "t_herbal_generic"

    override fun toString(): String {
        return "HerbalGenericValue [genericId=" + this.genericId + ",genericName=" + this.genericName + ",therapeutic_class=" + this.therapeutic_class + ",composition=" + this.composition + ",description=" + this.description + ",indication=" + this.indication + ",dosage=" + this.dosage + ",sideEffects=" + this.sideEffects + ",contraIndication=" + this.contraIndication + ",precaution=" + this.precaution + ",pregnancy_lactation=" + this.pregnancy_lactation + ",modeOfActions=" + this.modeOfActions + ",drugInteraction=" + this.drugInteraction + "]"
    }
}
