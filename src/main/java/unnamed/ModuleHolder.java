package unnamed;

import com.tencent.module.Module_Ocr;

/** Holder of Module_Ocr's instance (Module_Ocr.getInstance), built when first read. */
public class ModuleHolder {
    public static Module_Ocr instance = new Module_Ocr();
}
