// Stand-in for the location SDK, which no registry serves: the parts of an address the app shows.
package com.baidu.location;

public class Address {
    public final String country;
    public final String province;
    public final String city;

    public Address(String country, String province, String city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }
}
