// Stand-in for Google Drive API types (com.google.android.gms:play-services-drive), which no registry here serves; the app only declares fields of these types.
package com.google.android.gms.drive

abstract class DriveClient

abstract class DriveResourceClient

interface DriveContents
