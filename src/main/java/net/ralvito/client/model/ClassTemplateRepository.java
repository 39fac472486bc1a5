/*
 * Supplies the class-level URL and cache key patterns that AbstractTemplateManager uses for
 * templates. getInstance creates the singleton on first call and returns it typed as the base
 * class.
 */
package net.ralvito.client.model;

public class ClassTemplateRepository extends AbstractTemplateManager {
    private static ClassTemplateRepository instance;

    public static AbstractTemplateManager getInstance() {
        if (instance == null) {
            instance = new ClassTemplateRepository();
        }

        return instance;
    }

    @Override
    protected String buildTemplatesUrl(int classId) {
        // Example: class 7 gives teacher/classes/7/achievements/templates; the create URL below is
        // the same path.
        return String.format("teacher/classes/%d/achievements/templates", classId);
    }

    @Override
    protected String buildTemplateUrl(int classId, int templateId) {
        // Example: class 7 with template 3 gives teacher/classes/7/achievements/templates/3; the
        // delete URL below is the same path.
        return String.format("teacher/classes/%d/achievements/templates/%d", classId, templateId);
    }

    @Override
    protected String cacheKey(int classId) {
        // Class 7 is cached under template:7, one entry per class.
        return "template:" + classId;
    }

    @Override
    protected String buildDeleteUrl(int classId, int templateId) {
        return String.format("teacher/classes/%d/achievements/templates/%d", classId, templateId);
    }

    @Override
    protected String buildCreateUrl(int classId) {
        return String.format("teacher/classes/%d/achievements/templates", classId);
    }
}
