/*
 * Gives AbstractTemplateManager the per-student cache key and REST paths for achievement
 * templates, as a lazily created singleton. Create and list share one collection path, and fetch
 * and delete share one item path.
 */
package net.ralvito.client.model;

public class AchievementTemplateRepository extends AbstractTemplateManager {
    private static AchievementTemplateRepository instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static AbstractTemplateManager getInstance() {
        if (null == instance) {
            instance = new AchievementTemplateRepository();
        }
        return instance;
    }

    @Override
    protected String cacheKey(int studentId) {
        // Example: student 12 gives the key "template:s:12".
        return "template:s:" + studentId;
    }

    @Override
    protected String buildCreateUrl(int studentId) {
        return String.format("students/%d/achievements/templates", studentId);
    }

    @Override
    protected String buildDeleteUrl(int studentId, int templateId) {
        return String.format("students/%d/achievements/templates/%d", studentId, templateId);
    }

    @Override
    protected String buildTemplateUrl(int studentId, int templateId) {
        return String.format("students/%d/achievements/templates/%d", studentId, templateId);
    }

    @Override
    protected String buildTemplatesUrl(int studentId) {
        return String.format("students/%d/achievements/templates", studentId);
    }
}
