package app.upgrade

/**
 * Compare entries by value, not ordinal. Value starts at 1, so CODE_UPDATING has ordinal 8 but
 * value 9.
 */
internal enum class UpgradeState(val value: Int) {
    /******************************* fota client status *********************************/

    // issued update plan
    CODE_PLAN_ISSUED(1),

    // confirm upgrade
    CODE_CONFIRM_UPGRADE(2),

    // confirm not upgrade
    CODE_CONFIRM_NOT_UPGRADE(3),

    // waiting for download
    CODE_WAITING_DOWNLOAD(4),

    // downloading
    CODE_DOWNLOADING(5),

    // download failed
    CODE_DOWNLOAD_FAILED(6),

    // download token expired
    CODE_DOWNLOAD_TOKEN_EXPIRED(7),

    // download successful
    CODE_DOWNLOAD_SUCCESSFUL(8),

    // updating
    CODE_UPDATING(9),

    // waiting for update result
    CODE_WAIT_MODULE_RESPONSE(10),

    // update successful
    CODE_UPDATE_SUCCESSFUL(11),

    // update failed
    CODE_UPDATE_FAILED(12)
}
