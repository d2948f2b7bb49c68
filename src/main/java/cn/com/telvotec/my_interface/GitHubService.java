/*
 * Retrofit service declaring a blocking GET to /users/{user}/repos, parsed into Trend objects.
 */
package cn.com.telvotec.my_interface;

import cn.com.telvotec.bean.Trend;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

public interface GitHubService {
    @GET("/users/{user}/repos")
    List<Trend> listRepos(@Path("user") String user);
}
