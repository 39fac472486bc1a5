// Stand-in for the app's server: sharing a link to classes (the link is "parsed" without fetching
// it and comes back as a ticket with an article card).
package net.ralvito.backend;

import com.alibaba.fastjson.JSONObject;

class ShareApi extends Api {
    ShareApi(Backend backend) {
        super(backend);
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("POST", "article/parse")) {
            return data("article", article(r.need("url")));
        }
        if (r.is("POST", "classes/#/tags/0/share")) {
            found(store.classes.get(r.id(0)), "班级");
            String tid = r.param("tid");
            for (JSONObject old : store.ticketsOf(r.id(0))) {
                if (tid != null && tid.equals(old.getString("tid"))) {
                    return data("ticket", views.ticket(old, 0, r.uid));
                }
            }
            JSONObject article = article(r.need("url"));
            JSONObject ticket = store.addTicket(r.id(0), r.uid, article.getString("title"), "");
            ticket.put("tid", tid);
            ticket.put("target_type", "article");
            ticket.put("article", article);
            return data("ticket", views.ticket(ticket, 0, r.uid));
        }
        return null;
    }

    /** The stored card for the url, made the first time with the url as its title. */
    private JSONObject article(String url) {
        JSONObject article = store.articles.get(url);
        if (article == null) {
            article = data("title", url, "url", url, "cover_url", "");
            store.articles.put(url, article);
        }
        return article;
    }
}
