/*
 * Holds a review level, its text and a token, all public and set together through the constructor.
 */
package fr.ixsadex.bean;

public class Review {
    public int reviewLevel;
    public String review;
    public String token;

    public Review(int reviewLevel, String review, String token) {
        this.reviewLevel = reviewLevel;
        this.review = review;
        this.token = token;
    }
}
