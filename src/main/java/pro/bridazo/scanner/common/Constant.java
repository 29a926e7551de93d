package pro.bridazo.scanner.common;

public class Constant {
    /** The document lists' orders: by creation time up or down, or by name A to Z. */
    public enum SORT_TYPE { CREATE_UP, CREATE_DOWN, NAMEA2Z }
}
