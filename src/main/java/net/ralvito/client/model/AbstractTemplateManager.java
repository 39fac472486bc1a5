/*
 * Keeps reply templates per class id in memory and in the persistent model cache, and syncs them
 * with the server through asynchronous API requests whose URLs and cache key come from the
 * subclass hooks. getCachedTemplates fills templatesByClass lazily from the cache. The fetch,
 * create and delete callbacks replace a class's list with the "templates" list from the server's
 * response and write it back through cacheTemplates, while update edits matching entries in place.
 * fetchTemplates reports the cached list first and again once the server answers. fetchIcons
 * returns icons already known and refreshes them through its request.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractTemplateManager {
    /**
     * Set only by a successful fetchIcons response, so it is null until one arrives.
     */
    protected List<AchievementIcon> icons;
    /**
     * Per-class template lists. getCachedTemplates fills an entry on first access, and the fetch,
     * delete and create callbacks overwrite a class's entry with the server's list.
     */
    protected HashMap<Integer, List<ReplyTemplate>> templatesByClass = new HashMap();

    protected abstract String buildCreateUrl(int classId);

    protected abstract String buildDeleteUrl(int classId, int templateId);

    protected abstract String buildTemplateUrl(int classId, int templateId);

    protected abstract String buildTemplatesUrl(int classId);

    /**
     * The key under which cacheTemplates saves a class's templates, and from which getTemplates
     * and getCachedTemplates load them.
     */
    protected abstract String cacheKey(int classId);

    /**
     * Returns the in-memory list, loading it from the cache only on first access. A missing cache
     * entry becomes a new empty list, and whatever is found is stored, so later calls get the same
     * instance and in-place edits to it stay visible.
     */
    final List<ReplyTemplate> getCachedTemplates(int classId) {
        List<ReplyTemplate> templates = this.templatesByClass.get(classId);
        if (templates == null) {
            JsonModel cache = ModelCache.getInstance().load(cacheKey(classId));
            if (cache != null) {
                templates = cache.getList(ReplyTemplate.class, "templates");
            }
            if (templates == null) {
                templates = new ArrayList<>();
            }
            this.templatesByClass.put(classId, templates);
        }
        return templates;
    }

    /**
     * Reads ModelCache on every call and neither reads nor fills templatesByClass. It falls back
     * to a new empty list when nothing is saved for the class.
     */
    public List<ReplyTemplate> getTemplates(int classId) {
        JsonModel cache = ModelCache.getInstance().load(cacheKey(classId));
        return cache != null ? cache.getList(ReplyTemplate.class, "templates") : new ArrayList();
    }

    /**
     * The return value is what is known at call time: the in-memory icons, or else the icons in
     * the saved "achievements_icons" response, or else an empty list. The server's result reaches
     * the caller only through the callback. On success that callback also replaces icons and saves
     * the whole response under the same key. A null response with no exception calls no callback.
     */
    public List<AchievementIcon> fetchIcons(final ListResultCallback<AchievementIcon> callback) {
        new ApiRequest("achievements/icons").get(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                if (exception != null) {
                    if (callback != null) {
                        callback.onResult(exception, null);
                    }
                } else if (response != null) {
                    AbstractTemplateManager.this.icons = response.getList(AchievementIcon.class, "icons");
                    ModelCache.getInstance().save("achievements_icons", response);
                    if (callback != null) {
                        callback.onResult(null, AbstractTemplateManager.this.icons);
                    }
                }
            }
        });
        if (this.icons != null) {
            return this.icons;
        }
        JsonModel cache = ModelCache.getInstance().load("achievements_icons");
        return cache == null ? new ArrayList<>() : cache.getList(AchievementIcon.class, "icons");
    }

    /**
     * On success, every template in the class list whose id matches gets the new content and icon,
     * and the list is saved again after each match. If the class list is not in memory yet,
     * getCachedTemplates first loads it from the cache. The callback receives the raw response and
     * the exception either way.
     */
    public void updateTemplate(final int classId, final int templateId, final String content, final String iconUrl, final ResultCallback callback) {
        new ApiRequest(buildTemplateUrl(classId, templateId)).addParam("icon", iconUrl).addParam("content", content).put(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                if (exception == null) {
                    List<ReplyTemplate> templates = AbstractTemplateManager.this.getCachedTemplates(classId);
                    for (ReplyTemplate template : templates) {
                        if (template.getId() == templateId) {
                            template.setContent(content);
                            template.setIcon(iconUrl);
                            AbstractTemplateManager.this.cacheTemplates(classId, templates);
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(exception, response);
                }
            }
        });
    }

    /**
     * The callback can fire twice. It fires first at once with the cached list, which may be
     * empty, and then with either the server's list or the exception. A null response without an
     * exception produces no second call.
     */
    public void fetchTemplates(final int classId, final ListResultCallback<ReplyTemplate> callback) {
        if (callback != null) {
            callback.onResult(null, getTemplates(classId));
        }
        new ApiRequest(buildTemplatesUrl(classId)).get(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                if (exception != null) {
                    if (callback != null) {
                        callback.onResult(exception, null);
                    }
                } else if (response != null) {
                    List<ReplyTemplate> templates = response.getList(ReplyTemplate.class, "templates");
                    AbstractTemplateManager.this.templatesByClass.put(classId, templates);
                    AbstractTemplateManager.this.cacheTemplates(classId, templates);
                    if (callback != null) {
                        callback.onResult(null, templates);
                    }
                }
            }
        });
    }

    /**
     * On success, the "templates" list in the delete response replaces the class's list in memory
     * and in the cache. The callback then receives that list with a null exception.
     */
    public void deleteTemplate(final int classId, int templateId, final ListResultCallback callback) {
        new ApiRequest(buildDeleteUrl(classId, templateId)).delete(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                if (exception != null) {
                    if (callback != null) {
                        callback.onResult(exception, null);
                    }
                } else {
                    List<ReplyTemplate> templates = response.getList(ReplyTemplate.class, "templates");
                    AbstractTemplateManager.this.templatesByClass.put(classId, templates);
                    AbstractTemplateManager.this.cacheTemplates(classId, templates);
                    if (callback != null) {
                        callback.onResult(exception, templates);
                    }
                }
            }
        });
    }

    /**
     * A successful create does not add the template locally. Instead, the response's "templates"
     * list replaces the class's list, and the callback gets the raw response.
     */
    public void createTemplate(final int classId, String content, String iconUrl, final ResultCallback callback) {
        new ApiRequest(buildCreateUrl(classId)).addParam("icon", iconUrl).addParam("content", content).post(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                if (exception == null) {
                    List<ReplyTemplate> templates = response.getList(ReplyTemplate.class, "templates");
                    AbstractTemplateManager.this.templatesByClass.put(classId, templates);
                    AbstractTemplateManager.this.cacheTemplates(classId, templates);
                }
                if (callback != null) {
                    callback.onResult(exception, response);
                }
            }
        });
    }

    /**
     * Saves a new JsonModel holding only the list under "templates", plus the "created_at" stamp
     * its no-argument constructor adds. It does not touch templatesByClass, so callers that
     * replace a list store it there themselves.
     */
    public void cacheTemplates(int classId, List<ReplyTemplate> list) {
        JsonModel cache = new JsonModel();
        cache.putList("templates", list);
        ModelCache.getInstance().save(cacheKey(classId), cache);
    }
}
