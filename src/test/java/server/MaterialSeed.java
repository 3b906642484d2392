package server;

/** Test fixture for the material jobs: library items as uploads and their review would have left them, and likes. */
public class MaterialSeed {

    /** status 0 under review, 1 passed, 2 rejected; type 0 image, 1 video, 2 text. */
    public static String material(String by, int type, String source, int status, String remark) throws Exception {
        Thread.sleep(2); // each upload at its own moment, so newest-first has an order
        return Seed.server().add("material", "type", type, "isSystem", 1, "source", source, "createdBy", by,
                "status", status, "remark", remark, "shareNum", 0).s("id");
    }

    public static void like(String materialId, String by) throws Exception {
        Seed.server().add("fabulous", "fabulousId", materialId, "type", 2, "createdBy", by);
    }
}
