// A tab bar item carrying the test id it reports as its view id resource name.
package unnamed

class TabBarItem(val tabBarItemTestID: String?)
