// Stand-in for the outside library's GlobalState, which the project only constructs.
package shared.state;

public class GlobalState {
}
