package unnamed;

/** Whether picture previews are pushed: by the server's flag and the client's setting. */
public enum PicTransferMode {
    UNKNOW, SERVER_CLIENT_AGREEMENT, SERVER_ON_CLIENT_OFF, SERVER_OFF_CLIENT_ON
}
