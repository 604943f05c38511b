-- Schema of the prebuilt notification database (asset fonts/medora_notification.db),
-- opened by com.obsafen.uae.db.NotificationDatabaseOpenHelper and read by NotificationDatabaseAdapter.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE notification_db (id INTEGER PRIMARY KEY AUTOINCREMENT, serial_id TEXT, title TEXT, message TEXT,
    read_status INTEGER DEFAULT 0, delete_status INTEGER DEFAULT 0, show_status INTEGER DEFAULT 0, image TEXT,
    notification_date TEXT, button_string TEXT, link TEXT, download_status INTEGER DEFAULT 0);
