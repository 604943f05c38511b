package com.obsafen.uae.db

class OrganizationDataHolder(var id: String?, var name: String?, var phone: String?, var address: String?)
