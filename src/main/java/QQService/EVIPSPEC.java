package QQService;

/** Kinds of paid membership a friend may have. */
public enum EVIPSPEC {
    E_SP_QQVIP, E_SP_SUPERQQ, E_SP_SUPERVIP
}
