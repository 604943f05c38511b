package com.obsafen.uae.db

class InvestigationDataHolder(var id: String?, var name: String?)
