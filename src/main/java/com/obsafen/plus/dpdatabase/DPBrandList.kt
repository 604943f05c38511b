/*
 * Mutable, all-nullable holder for one brand's id, names, strength, form and company.
 */
package com.obsafen.plus.dpdatabase

class DPBrandList(var _brandId: Int?, var _brandName: String?, var _genericName: String?, var _strength: String?, var _form: String?, var _companyName: String?)
