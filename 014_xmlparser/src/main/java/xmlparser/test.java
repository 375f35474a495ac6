/*
 * Empty public class with only a no-argument constructor.
 */
package xmlparser;

public class test {
  public test() {
  }
}
