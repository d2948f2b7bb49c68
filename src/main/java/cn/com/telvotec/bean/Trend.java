/*
 * Holds four repository fields from the GitHub listing as plain Strings, with getters and setters
 * and no logic.
 */
package cn.com.telvotec.bean;


/**
 * A repository as GitHub's /users/{user}/repos lists it (GitHubService).
 */
public class Trend {
    /**
     * name is the short repository name, full_name is owner/name, and html_url is the repository's
     * web page.
     */
    private String name;
    private String full_name;
    /**
     * GitHub sends a null description when a repository has none, so readers must allow for null.
     */
    private String description;
    private String html_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }
}
